/*
 * Hook that Client consults, in order, for uncaught exceptions only. Handled notify calls never
 * pass through filters.
 */
package com.galdenix.android.bugsnag;

import android.support.annotation.NonNull;

/**
 * Looks at an uncaught exception before it is reported; true drops the report.
 */
public interface ExceptionFilter {
    boolean uncaughtException(@NonNull Thread thread, @NonNull Throwable exception);
}
