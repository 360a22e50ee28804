/*
 * Thin wrapper around android.util.Log under the single tag "GaldeNix". Every method first checks
 * GaldeNix.isDebugEnabled and silently drops the message when it is false.
 */
package com.galdenix.android;

import android.util.Log;

public final class TDLog {

    public static final String TAG = "GaldeNix";

    /**
     * Formatting runs only when arguments were passed. A message with a literal '%' and no args,
     * such as "50% done", is therefore logged as is instead of making String.format throw.
     */
    private static String format(String fmt, Object[] args) {
        return args.length > 0 ? String.format(fmt, args) : fmt;
    }

    public static void d(String fmt, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            Log.d(TAG, format(fmt, args));
        }
    }

    public static void e(String fmt, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            // Here a null message becomes the text "null" before formatting.
            Log.e(TAG, format(String.valueOf(fmt), args));
        }
    }

    /**
     * A call like e(msg, throwable) resolves to this overload rather than the varargs one, so the
     * stack trace is logged instead of being formatted into the text.
     */
    public static void e(String fmt, Throwable e) {
        if (GaldeNix.isDebugEnabled()) {
            Log.e(TAG, String.valueOf(fmt), e);
        }
    }

    public static void i(String fmt, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            Log.i(TAG, format(fmt, args));
        }
    }

    public static void v(String fmt, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            Log.v(TAG, format(fmt, args));
        }
    }

    public static void w(String fmt, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            Log.w(TAG, format(fmt, args));
        }
    }

    public static void w(String fmt, Throwable e) {
        if (GaldeNix.isDebugEnabled()) {
            Log.w(TAG, fmt, e);
        }
    }
}
