/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Holds the app after init; the GDPR check reads the device's region (EU/EEA countries and the
 * UK count as in the EU) and answers on the main thread. */
public class HillsmobiSDK {
    private static final HillsmobiSDK sInstance = new HillsmobiSDK();
    private static final String EU = " AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO GB ";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> SHOWS = new HashMap<>();

    private volatile Context mApp;
    private volatile boolean mPrivacyAuthorization = true;

    public static HillsmobiSDK getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        if (appId != null && !appId.isEmpty()) {
            mApp = context.getApplicationContext();
        }
    }

    public void setGDPRStatusCheckListener(final GDPRStatusCheckListener listener) {
        final boolean inEU = EU.contains(" " + Locale.getDefault().getCountry() + " ");
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.checked(inEU);
            }
        });
    }

    public void setPrivacyAuthorization(boolean authorized) {
        mPrivacyAuthorization = authorized;
    }

    public boolean isPrivacyAuthorization() {
        return mPrivacyAuthorization;
    }

    /** null when an ad can be made, else the error the SDK reports. */
    public static HillsmobiAdError loadError(Context context, String placementId) {
        if (context == null || sInstance.mApp != context.getApplicationContext()) {
            return new HillsmobiAdError("sdk not initialized");
        }
        return placementId == null || placementId.isEmpty() ? new HillsmobiAdError("no fill") : null;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static synchronized void countShow(String placementId) {
        SHOWS.put(placementId, getShowCount(placementId) + 1);
    }

    /** The shows of every ad of the placement in this process. */
    public static synchronized int getShowCount(String placementId) {
        Integer shows = SHOWS.get(placementId);
        return shows == null ? 0 : shows;
    }
}
