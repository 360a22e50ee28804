/*
 * The "no fill" failure, coded as 2 under NetCode.SDK_CODE_MASK, so it carries its own SDK error
 * code.
 */
package com.galdenix.android.exception;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.NetCode;

/**
 * The placement had no creative to show: an SDK failure (flag 0x1000), not the success code 0.
 */
public class CreativeViewNotFillException extends GaldeNixException {
    public CreativeViewNotFillException() {
        super("no fill", NetCode.SDK_CODE_MASK | 2);
    }
}
