/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** The SDK's start (ads fail with ERROR_CODE_INTERNAL_ERROR before it), the stand-in's
 * main-thread answers and its show counts. */
public class MobileAds {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> SHOWS = new HashMap<>();
    private static volatile Context sApp;

    public static void initialize(Context context, String applicationId) {
        if (applicationId != null && !applicationId.isEmpty()) {
            sApp = context.getApplicationContext();
        }
    }

    /** Answers the load: onLoaded runs when an ad can be made, else the listener hears the error. */
    public static void load(Context context, final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        final boolean init = sApp != null && context != null && sApp == context.getApplicationContext();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!init) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                } else if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    onLoaded.run();
                }
            }
        });
    }

    /**
     * Show counting exists only in this stub; the SDK has no per-unit show count to read.
     */
    public static synchronized void countShow(String adUnitId) {
        SHOWS.put(adUnitId, getShowCount(adUnitId) + 1);
    }

    /** The shows of every ad of the ad unit in this process. */
    public static synchronized int getShowCount(String adUnitId) {
        Integer shows = SHOWS.get(adUnitId);
        return shows == null ? 0 : shows;
    }
}
