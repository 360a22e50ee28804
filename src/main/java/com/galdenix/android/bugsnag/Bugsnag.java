package com.galdenix.android.bugsnag;

/**
 * Reports a handled error through the started client; before n.a nothing is sent.
 */
public final class Bugsnag {
    public static void notify(Throwable exception, Severity severity) {
        n client = n.get();
        if (client != null) {
            client.notifyAsync(exception, severity);
        }
    }
}
