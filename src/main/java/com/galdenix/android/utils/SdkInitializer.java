/*
 * Initializes the SDK and keeps its state in static fields. initCore rejects null inputs and
 * records both ids. On its first successful call it sets up data, config, hybrid, statistics and
 * crash reporting in that order, then marks the SDK initialized. onSaveInstanceState and
 * restoreAndInit carry the ids through a Bundle, so that initCore can run again with the saved ids
 * when the static state has been reset.
 */
package com.galdenix.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.internal.CrashReporter;
import com.galdenix.android.internal.StatisticsInitializer;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.DataManager;

/**
 * SDK初始化
 *
 */

public class SdkInitializer {

    private static boolean initialized;

    private static String gaId;

    private static String appId;

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean initCore(Context context, String gaIdTmp, String appIdTmp) {
        //context,
        // appId,gaId非空校验
        if (context == null || gaIdTmp == null || appIdTmp == null) {
            TDLog.w("SDK initCore error, configResponse==null");
            initialized = false;
            return initialized;
        }

        // The ids are stored before the initialized check, so a repeat call replaces the saved ids
        // even though no setup runs again.
        gaId = gaIdTmp;
        appId = appIdTmp;

        if (initialized) {
            return initialized;
        }

        //初始化数据和配置
        DataManager.init(context, appIdTmp);
        // ConfigController receives the DataManager instance, so DataManager.init must run first.
        ConfigController.init(context, DataManager.getInstance());

        //Hybrid初始化
        HybridManager.getInstance().init(context);

        //统计部分初始化
        StatisticsInitializer initializer = new StatisticsInitializer(appIdTmp);
        initializer.init(context);

        //初始化异常统计
        new CrashReporter(appIdTmp).init(context);

        //初始化动作
        initializer.reportStatistics();

        initialized = true;
        return initialized;
    }


    public static void restoreAndInit(@NonNull Context context, Bundle savedInstance) {
        if (savedInstance == null) {
            return;
        }

        // A missing ga id comes back as null, which makes initCore return false. A missing app id
        // comes back as an empty string, which passes the null check.
        if (!isInitialized()) {
            gaId = savedInstance.getString("key_ga_id");
            appId = savedInstance.getString("key_app_id", "");
            initCore(context, gaId, appId);
        }
    }

    public static void onSaveInstanceState(Bundle savedInstance) {
        if (savedInstance == null) {
            return;
        }
        savedInstance.putString("key_ga_id", gaId);
        savedInstance.putString("key_app_id", appId);
    }
}
