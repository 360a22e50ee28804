/*
 * Thin static wrappers over android.util.Log. error and e are aliases for the same level, as are
 * verbose and v; d logs at debug level, and the Throwable variants pass the stack trace along.
 */
package com.welnetra.alchemy.core;

import android.util.Log;

public final class Logger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
