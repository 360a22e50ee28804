package com.galdenix.android.utils;

import com.galdenix.android.TDLog;

/**
 * Assertion-style checks that only log (while debug logging is on) when they fail.
 */
public final class DebugUtils {

    public static void logDebugMessage(boolean condition, String message) {
        if (!condition) {
            TDLog.d(message);
        }
    }

    public static void logDebug(boolean condition) {
        logDebugMessage(condition, "debug check failed");
    }
}
