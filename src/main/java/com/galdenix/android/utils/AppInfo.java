package com.galdenix.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import com.galdenix.android.utils.country.CountryResolver;
import com.galdenix.android.utils.country.LocaleCountryResolver;
import com.galdenix.android.utils.country.SimCountryResolver;

import java.util.List;

/**
 * Facts about the host app and device that the SDK sends and keys its components by.
 */
public final class AppInfo {
    private static final String KEY_COUNTRY = "country_code";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The platform's HTTP user agent.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static String getContentProviderAuthority(Context context) {
        return getPackageName(context) + ".TDWebContentProvider";
    }

    public static void saveCountryCode(Context context, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        new PrefStoreAdapter(context, "GALDENIX%PREF_FLAGS").put(KEY_COUNTRY, countryCode);
    }

    /**
     * The code the host server gave, else the SIM's, else the locale's.
     */
    public static void loadCountryCode(final Context context, final CountryResolver.CountryCallback callback) {
        String saved = new PrefStoreAdapter(context, "GALDENIX%PREF_FLAGS").getString(KEY_COUNTRY, null);
        if (!TextUtils.isEmpty(saved)) {
            callback.onCountryResolved(saved);
            return;
        }
        new SimCountryResolver().resolve(context, new CountryResolver.CountryCallback() {
            @Override
            public void onCountryResolved(String country) {
                if (TextUtils.isEmpty(country)) {
                    new LocaleCountryResolver().resolve(context, callback);
                } else {
                    callback.onCountryResolved(country);
                }
            }
        });
    }
}
