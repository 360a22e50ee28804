/*
 * Static entry point for the SDK. It reads the app key and the debug flag from the manifest's
 * application meta-data, hands initialization to the ShopController singleton, and routes deep
 * links and interstitials through it. TDInitProvider calls sdkInitialize(Context). The public
 * three-argument overload skips work and reports success when the controller already says it is
 * initialized. The volatile debug flag is read by every TDLog method, which drops messages while
 * it is false, so SDK logging starts only after the meta-data or setIsDebugEnabled turns it on.
 */
package com.galdenix.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.galdenix.android.internal.ShopController;
import com.galdenix.android.internal.Validate;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.DeepLinkUtils;

public class GaldeNix {
    /**
     * Volatile, so a value set during provider startup on one thread is seen by logging calls on
     * other threads.
     */
    private static volatile boolean isDebugEnabled = false;
    public static final String APPLICATION_ID_PROPERTY = "com.galdenix.android.ApplicationId";
    public static final String APPLICATION_IS_DEBUG_ENABLED = "com.galdenix.android.IsDebugEnabled";

    public static boolean handleDeepLink(@NonNull Context context, @NonNull String url) {
        // A null or empty url is rejected here, before DeepLinkUtils sees it, and the rejection is
        // logged only when debug is on.
        if (TextUtils.isEmpty(url)) {
            TDLog.e("url is empty!!");
            return false;
        }
        return DeepLinkUtils.handleDeepLink(context, url);
    }

    public static boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    public static boolean isSdkInitialized() {
        // Any exception from the controller is reported and treated as not initialized, so callers
        // never see it thrown.
        try {
            return ShopController.getInstance()
                    .isSdkInitialized();
        } catch (Exception e) {
            StatisticReporter.logError(e);
        }
        return false;
    }

    private static String loadApplicationIdFromMetadata(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (ai == null || ai.metaData == null) {
            return null;
        }
        try {
            // The debug flag is applied even when no app key is present. A non-Boolean value makes
            // the cast throw, which is caught and warned about, and the key lookup still runs.
            Object isDebugEnabled = ai.metaData.get(APPLICATION_IS_DEBUG_ENABLED);
            if (isDebugEnabled != null) {
                setIsDebugEnabled((Boolean) isDebugEnabled);
            }
        } catch (Exception e) {
            Log.w("GaldeNix", "The value of " + APPLICATION_IS_DEBUG_ENABLED + " must be a boolean.");
        }
        Object appKey = ai.metaData.get(APPLICATION_ID_PROPERTY);
        // Only a String value counts. An all-digit id written directly in the manifest comes back
        // from meta-data as an Integer, so it is rejected with a warning and null is returned.
        if (appKey instanceof String) {
            return (String) appKey;
        } else if (appKey instanceof Integer) {
            Log.w("GaldeNix",
                    "App Ids cannot be directly placed in the manifest. They must be placed in the string resource file.");
        }
        return null;
    }

    static void sdkInitialize(Context context) {
        String appKey = loadApplicationIdFromMetadata(context);

        Validate.notEmpty(appKey, "applicationKey");

        // The callback is null, so the result of this initialization is not reported back to
        // anyone.
        sdkInitialize(context, appKey, null);
    }

    public static void setIsDebugEnabled(boolean isDebugEnabled) {
        GaldeNix.isDebugEnabled = isDebugEnabled;
    }

    @Deprecated
    public static synchronized void showInterstitialView(Activity activity) {
        // Uses an empty placement key.
        showInterstitialView(activity, "");
    }

    public static synchronized void showInterstitialView(Activity activity, String placementKey) {
        // The placement request is deferred: InterstitialCallback asks for it only after the
        // controller signals that initialization succeeded.
        ShopController.getInstance().whenInitialized(new InterstitialCallback(placementKey, activity));
    }

    public static void sdkInitialize(Context context, String appKey, final ActionCallback callback) {
        // An already initialized SDK gets onSucceed at once, and the given context and key are
        // ignored.
        if (isSdkInitialized()) {
            if (callback != null) {
                callback.onSucceed();
            }
            return;
        }
        try {
            ShopController.getInstance().initialize(context, appKey, callback);
        } catch (Exception e) {
            StatisticReporter.logError(e);
        }
    }
}
