package com.galdenix.android.exception;

import com.galdenix.android.GaldeNixException;

/**
 * The placement had no creative to show.
 */
public class CreativeViewNotFillException extends GaldeNixException {
    public CreativeViewNotFillException() {
        super("no fill", 0);
    }
}
