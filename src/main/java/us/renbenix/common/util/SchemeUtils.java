/*
 * Sends the user to another app or to a store listing. The market: scheme is tried first, and the
 * web store page is used when no app handles it. Starts from a context that is not an Activity add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package us.renbenix.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and other apps.
 */
public final class SchemeUtils {

    private static final String MARKET = "market://details?id=";
    private static final String MARKET_WEB = "https://play.google.com/store/apps/details?id=";

    private SchemeUtils() {
    }

    /**
     * This app's store page.
     */
    public static void gotoMarketLite(Context context) {
        gotoMarket(context, context.getPackageName());
    }

    /**
     * Starts the app when it is installed, otherwise opens its store page.
     *
     * @param packageAndReferrer the package name, optionally followed by "&referrer=..."
     */
    public static void gotoApp(Activity activity, String packageAndReferrer) {
        // For example, "a.b&referrer=c" launches package a.b, while the full string, referrer
        // included, goes into the store link.
        String packageName = packageAndReferrer.split("&")[0];
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            gotoMarket(activity, packageAndReferrer);
        }
    }

    private static void gotoMarket(Context context, String id) {
        // False here only means no activity matched. The result of the web fallback is ignored.
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET + id)))) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_WEB + id)));
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
