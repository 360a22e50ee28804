/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk;

import android.content.Context;

public class AdtAds {
    private static Context sApp;

    /** Succeeds for a non-empty app key; the SDK then serves this app. */
    public static void init(Context context, String appKey, Callback callback) {
        if (appKey == null || appKey.isEmpty()) {
            callback.onError("empty app key");
            return;
        }
        sApp = context.getApplicationContext();
        callback.onSuccess();
    }

    public static boolean isInit(Context context) {
        return sApp != null && sApp == context.getApplicationContext();
    }
}
