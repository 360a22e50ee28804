/*
 * Uncaught-exception handler that Client.init installs. It chains to whatever default handler was
 * in place before it.
 */
package com.galdenix.android.bugsnag;

/**
 * Reports an uncaught exception through the started client, then hands it to the handler it wraps.
 */
public class BugsnagExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler original;

    public BugsnagExceptionHandler(Thread.UncaughtExceptionHandler original) {
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Client client = Client.get();
        if (client != null) {
            try {
                // Reporting runs synchronously on the dying thread. A RuntimeException thrown
                // while reporting is swallowed, so the process still reaches the original handler.
                client.reportUncaught(thread, exception);
            } catch (RuntimeException reportError) {
                // The wrapped handler still runs below.
            }
        }
        // A null original means no default handler existed before, so nothing more runs after the
        // report.
        if (original != null) {
            original.uncaughtException(thread, exception);
        }
    }
}
