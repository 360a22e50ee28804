/*
 * Registers the crash-reporting Client during init, adding an UncaughtExceptionFilter and setting
 * the user identity and the channel; start does nothing. stackTraceToString renders a throwable's
 * full stack trace as text for that filter.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.bugsnag.Client;
import com.galdenix.android.utils.IdentityUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReporter implements Initializer {
    private final String channel;

    public CrashReporter(String channel) {
        this.channel = channel;
    }

    public static String stackTraceToString(Throwable e) {

        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        try {
            e.printStackTrace(pw);
            return errors.toString();
        } finally {
            // Closing in finally releases the writer even when printStackTrace throws. The
            // returned string is taken before the close.
            pw.close();
        }
    }

    @Override
    public void init(Context appContext) {
        Client.init(appContext,
                "YOUR_BUGSNAG_API_KEY", true).addFilter(new UncaughtExceptionFilter(this));
        Client.setUserId(IdentityUtils.getIdentity());
        Client.setChannel(channel);
    }

    @Override
    public void start() {

    }
}
