/*
 * Small lookups of the host app's own package data: its display label, its manifest meta-data and
 * the icon to use for notifications.
 */
package com.welnetra.alchemy.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The application's manifest meta-data, or null.
     */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached when the package manager cannot find this app's own package name.
            return null;
        }
    }

    /**
     * The app's icon, or the system's default app icon when it has none.
     */
    public static int getDefaultSmallIcon() {
        // Reads through SdkState's context, so SdkState.init must have run first; an icon of 0
        // means the manifest sets none.
        int icon = SdkState.context().getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }
}
