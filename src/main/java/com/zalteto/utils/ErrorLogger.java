/*
 * Logs errors and info under one tag; String.valueOf lets a null message be logged as "null".
 */
package com.zalteto.utils;

import android.util.Log;

public class ErrorLogger {
    private static final String TAG = "StartGame";

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
