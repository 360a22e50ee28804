/* Stand-in for the DU ad SDK (com.duapps.ad), which no registry here serves: it fetches nothing; a
 * load makes a plain ad from the placement id and answers on the main thread as the SDK would. */
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    private static Context sApp;

    public static void init(Context context, String appId) {
        sApp = context.getApplicationContext();
    }

    /** Whether init was called for this app. */
    public static boolean isInit(Context context) {
        return sApp != null && context != null && sApp == context.getApplicationContext();
    }
}
