/*
 * Static entry point for handled errors. It forwards to the singleton client's asynchronous send.
 */
package com.galdenix.android.bugsnag;

/**
 * Reports a handled error through the started client; before Client.init nothing is sent.
 */
public final class Bugsnag {
    public static void notify(Throwable exception, Severity severity) {
        Client client = Client.get();
        if (client != null) {
            client.notifyAsync(exception, severity);
        }
    }
}
