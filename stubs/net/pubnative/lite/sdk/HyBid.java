/* Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk), which no registry here serves: it
 * fetches nothing; a load makes a plain ad from the zone id and answers on the main thread as the
 * SDK would. */
package net.pubnative.lite.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** The SDK's start (loads fail before it), the stand-in's main-thread answers and show counts. */
public class HyBid {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> SHOWS = new HashMap<>();
    private static volatile Context sApp;

    public static void initialize(String appToken, Application application) {
        if (appToken != null && !appToken.isEmpty()) {
            sApp = application;
        }
    }

    /** null when an ad can be made, else the error the SDK reports. */
    public static Throwable loadError(Context context, String zoneId) {
        if (sApp == null || context == null || sApp != context.getApplicationContext()) {
            return new IllegalStateException("HyBid SDK has not been initialized");
        }
        return zoneId == null || zoneId.isEmpty() ? new Exception("No fill") : null;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static synchronized void countShow(String zoneId) {
        SHOWS.put(zoneId, getShowCount(zoneId) + 1);
    }

    /** The shows of every ad of the zone in this process. */
    public static synchronized int getShowCount(String zoneId) {
        Integer shows = SHOWS.get(zoneId);
        return shows == null ? 0 : shows;
    }
}
