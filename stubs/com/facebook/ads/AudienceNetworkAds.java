/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** The SDK's start; ads fail before it. Also the stand-in's main-thread answers and show counts. */
public class AudienceNetworkAds {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> SHOWS = new HashMap<>();
    private static volatile Context sApp;

    public static void initialize(Context context) {
        sApp = context.getApplicationContext();
    }

    public static boolean isInitialized(Context context) {
        return sApp != null && context != null && sApp == context.getApplicationContext();
    }

    static void load(final Context context, final String placementId, final AdListener listener, final Ad ad, final Runnable onLoaded) {
        final boolean init = isInitialized(context);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!init) {
                    listener.onError(ad, new AdError(1000, "sdk not initialized"));
                } else if (placementId == null || placementId.isEmpty()) {
                    listener.onError(ad, new AdError(1001, "No fill"));
                } else {
                    onLoaded.run();
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    static synchronized void countShow(String placementId) {
        SHOWS.put(placementId, getShowCount(placementId) + 1);
    }

    /** The shows of every ad of the placement in this process. */
    public static synchronized int getShowCount(String placementId) {
        Integer shows = SHOWS.get(placementId);
        return shows == null ? 0 : shows;
    }
}
