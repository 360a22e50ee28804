/*
 * Decides for the crash Client whether an uncaught throwable is ignored (true) or reported
 * (false). The decision depends on the thread's name and on which package names appear in the
 * stack trace.
 */
package com.galdenix.android.internal;

import android.support.annotation.NonNull;

import com.galdenix.android.TDLog;
import com.galdenix.android.bugsnag.ExceptionFilter;

import java.util.concurrent.TimeoutException;

class UncaughtExceptionFilter implements ExceptionFilter {

    final CrashReporter crashReporter;

    UncaughtExceptionFilter(CrashReporter reporter) {
        this.crashReporter = reporter;
    }

    @Override
    public boolean uncaughtException(@NonNull Thread thread, @NonNull Throwable exception) {
        // A TimeoutException on the runtime's FinalizerWatchdogDaemon thread, raised when a
        // finalizer runs too long, is ignored without inspecting its trace.
        if (thread.getName().equals("FinalizerWatchdogDaemon")
                && exception instanceof TimeoutException) {
            return true;
        }
        try {
            String stackTrace = CrashReporter.stackTraceToString(exception);
            // False (reported) when the trace contains "com.galdenix.android" or "com.welnetra". If
            // building the trace throws, the result is also false.
            return !(stackTrace.contains("com.galdenix.android") ||
                    stackTrace.contains("com.welnetra"));
        } catch (Exception e) {
            TDLog.w(e.getMessage());
        }
        return false;
    }
}
