package com.welnetra.base.debug;

import android.util.Log;

/**
 * TrackingLog is a small wrapper around android.util.Log intended for tracking and logging any message that is
 * expected to be connected to some operation finalization or state.
 * Tracking logs are written only if the TRACKING tag is loggable at DEBUG level; the other methods are no-ops.
 *
 */
public final class TrackingLog {

    private static final String TAG = "TRACKING";

    /**
     * Log an ongoing operation, including relevant info.
     * These logs will be triggered only if the TRACKING tag is loggable at DEBUG level.
     */
    public static void logTracking(String tag, String msg, Object... args) {
        // Only the fixed TRACKING tag is checked; the caller's tag just becomes a bracketed prefix
        // of the text.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            // No space is added: tag "Net" and msg "done" give "[Net]done".
            msg = "[" + tag + "]" + msg;
            Log.d(TAG, format(msg, args));
        }
    }

    public static void logVerbose(String tag, String msg, Object... args) {
    }

    public static void logInfo(String tag, String msg, Object... args) {
    }

    public static void logDebug(String tag, String msg, Object... args) {
    }

    public static void logError(String tag, String msg, Throwable t) {
    }

    public static void logErrorWithArgs(String tag, String msg, Object... args) {
    }

    private static String format(String msg, Object[] args) {
        // String.format runs only when args are given, so a message holding '%' and no args is
        // logged unchanged.
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        return msg;
    }
}
