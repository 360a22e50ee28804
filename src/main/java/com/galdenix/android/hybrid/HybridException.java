/*
 * Exception that folds a statistic type and an error code into an English-locale message. For
 * example, ("x", -1003) gives "Hybrid error, url -> [x], code -> [-1003]".
 */
package com.galdenix.android.hybrid;

import java.util.Locale;

public class HybridException extends Exception {
    private int code;

    public HybridException(String statisticType, int errorCode) {
        super(String.format(Locale.ENGLISH, "Hybrid error, url -> [%s], code -> [%d]", statisticType, errorCode));
        this.code = errorCode;
    }
}
