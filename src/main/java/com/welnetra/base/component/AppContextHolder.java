/*
 * A static holder of the application context, which also hands out the package manager and named
 * preferences; getAppContext and getContext return the same object.
 */
package com.welnetra.base.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the SDK's static helpers; init must run first.
 */
public final class AppContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        // Storing getApplicationContext keeps any Activity passed in from being held for the life
        // of the process.
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }

    public static PackageManager getPackageManager() {
        return sContext.getPackageManager();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return sContext.getSharedPreferences(name, mode);
    }
}
