/*
 * Reads facts about the running Android app through AppContextHolder and platform services.
 * Package name, process name, version code and version name are cached in static fields after the
 * first lookup that sets them; the version lookups find the package by getPackageName. The
 * installed-package list and the pid are computed anew on every call.
 */
package com.welnetra.base.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.welnetra.base.component.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * the information of android app
 */
public final class AppInfo {

    private static String packageName;
    private static String versionName;
    private static String processName;

    /**
     * Integer.MIN_VALUE marks the version code as not yet read.
     */
    private static int versionCode = Integer.MIN_VALUE;

    /**
     * @return true if in main thread
     */
    public static boolean isMainThread() {
        // myLooper returns null on a thread without a Looper, so such threads give false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * all packages not in system
     */
    public static List<PackageInfo> getUserPackages() {
        PackageManager pm = AppContextHolder.getPackageManager();
        final List<PackageInfo> pkgList = new ArrayList<PackageInfo>();

        // Flags 0 requests no optional package details.
        final List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);

        for (PackageInfo pi : pkgInfos) {
            // Keeps a package only when its FLAG_SYSTEM bit is clear.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                pkgList.add(pi);
            }
        }

        return pkgList;

    }

    /**
     * @return package name
     */
    public static String getPackageName() {
        // Computed once; later calls return the cached value.
        if (packageName == null) {
            Context ctx = AppContextHolder.getContext();
            packageName = ctx.getPackageName();
        }
        return packageName;
    }

    /**
     * @return process name, or null if not found
     */
    public static String getProcessName() {
        if (processName == null) {
            List<RunningAppProcessInfo> processInfos = null;
            int pid = AppInfo.pid();
            ActivityManager am;
            // If the service or the process list is unavailable, or no entry has this pid,
            // processName stays null and the whole lookup repeats on the next call.
            am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                processInfos = am.getRunningAppProcesses();
            }
            if (processInfos != null) {
                for (RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        return processName;
                    }
                }
            }

        }
        return processName;

    }

    /**
     * @return version code, or Integer.MIN_VALUE if it could not be read
     */
    public static int getVersionCode() {
        // On NameNotFoundException the sentinel stays in place, so a later call tries the lookup
        // again.
        if (versionCode == Integer.MIN_VALUE) {
            try {
                PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(
                        AppInfo.getPackageName(),
                        0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return versionCode;
    }

    /**
     * @return version name, or "null" if it is empty or could not be read
     */
    public static String getVersionName() {
        if (versionName == null) {
            try {
                PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(
                        AppInfo.getPackageName(),
                        0
                );
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ignore) {
            }

            // The "null" string is cached as well, so after a failure or an empty name later calls
            // never retry the lookup.
            if (TextUtils.isEmpty(versionName)) {
                versionName = "null";
            }
        }
        return versionName;
    }

    /**
     * @return pid
     */
    public static int pid() {
        // Read fresh on each call, not cached like the other values.
        return android.os.Process.myPid();
    }
}
