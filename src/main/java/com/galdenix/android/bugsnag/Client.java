/*
 * Process-wide crash-report client, held in a volatile static. The synchronized init creates it
 * once, and Bugsnag and BugsnagExceptionHandler read it through get(). Handled errors are
 * delivered on a ThreadPools worker; uncaught ones are delivered synchronously, after the filters
 * have had a say. Both paths go through the Configuration's delivery, and a DeliveryException is
 * only logged. setUserId and setChannel change the shared Configuration, so only reports built
 * after the call carry the new values.
 */
package com.galdenix.android.bugsnag;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galdenix.android.TDLog;
import com.galdenix.android.thread.ThreadPools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash-report client: init(...) starts it (optionally catching uncaught exceptions),
 * addFilter adds a filter, setUserId/setChannel name the user and channel. Reports go to the endpoint named by the manifest
 * meta-data ENDPOINT_PROPERTY, else to the default one.
 */
public class Client {
    public static final String ENDPOINT_PROPERTY = "com.galdenix.android.CrashEndpoint";
    private static final String DEFAULT_ENDPOINT = "https://notify.vendor.example";

    /**
     * volatile, so get() on any thread sees the instance published by the synchronized init.
     */
    private static volatile Client client;

    private final Configuration config;
    /**
     * Copy-on-write, so reportUncaught can iterate on a crashing thread while addFilter adds from
     * another thread, without any locking.
     */
    private final List<ExceptionFilter> filters = new CopyOnWriteArrayList<>();

    private Client(Configuration config) {
        this.config = config;
    }

    public static synchronized Client init(Context context, String apiKey, boolean enableExceptionHandler) {
        // Later calls return the first instance unchanged. A different apiKey, context or
        // enableExceptionHandler value is ignored.
        if (client == null) {
            client = new Client(new Configuration(apiKey, readEndpoint(context)));
            if (enableExceptionHandler) {
                // Wraps the current default handler so that it still runs after reporting. The
                // wrapper is installed only once, together with the first client.
                Thread.setDefaultUncaughtExceptionHandler(
                        new BugsnagExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
            }
        }
        return client;
    }

    private static String readEndpoint(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key and NameNotFoundException all fall back to
            // DEFAULT_ENDPOINT.
            if (ai.metaData != null && ai.metaData.getString(ENDPOINT_PROPERTY) != null) {
                return ai.metaData.getString(ENDPOINT_PROPERTY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            TDLog.w(e.getMessage());
        }
        return DEFAULT_ENDPOINT;
    }

    static Client get() {
        return client;
    }

    public Client addFilter(ExceptionFilter filter) {
        filters.add(filter);
        return this;
    }

    public static void setUserId(String userId) {
        // Before init the value is dropped, not kept for later. The same holds for setChannel.
        if (client != null) {
            client.config.setUserId(userId);
        }
    }

    public static void setChannel(String channel) {
        if (client != null) {
            client.config.setChannel(channel);
        }
    }

    /**
     * An uncaught exception is reported on the dying thread unless a filter drops it.
     */
    void reportUncaught(Thread thread, Throwable exception) {
        for (ExceptionFilter filter : filters) {
            // Filters run in the order they were added. The first one that returns true ends the
            // loop, and no report is built.
            if (filter.uncaughtException(thread, exception)) {
                return;
            }
        }
        deliver(new ErrorReport(config, exception, Severity.ERROR, true));
    }

    void notifyAsync(Throwable exception, Severity severity) {
        final ErrorReport report = new ErrorReport(config, exception, severity, false);
        // The report, including its time, user and channel, is captured now on the caller's
        // thread. Only the network delivery happens on the worker.
        ThreadPools.get().execute(new Runnable() {
            @Override
            public void run() {
                deliver(report);
            }
        });
    }

    private void deliver(ErrorReport report) {
        try {
            config.getDelivery().deliverReport(report, config);
        } catch (DeliveryException e) {
            TDLog.w("crash report not delivered", e);
        }
    }
}
