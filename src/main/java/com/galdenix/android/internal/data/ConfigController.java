/*
 * Holds the in-memory config map and answers typed lookups from it, with fixed defaults. init must
 * run before getInstance, which throws otherwise; init also stores the DataManager that
 * fetchConfigs and getStatisticUrl read. fetchConfigs either copies the disk cache into mConfigs
 * synchronously or asks DataManager for a network fetch, whose result ConfigFetchCallback applies.
 * refreshConfigs runs that same method on the thread pool.
 */
package com.galdenix.android.internal.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.thread.ThreadPools;
import com.galdenix.android.utils.JsonUtils;

import java.util.Map;

public class ConfigController {
    /**
     * volatile so that the double-checked locking in init publishes a fully built instance.
     */
    private static volatile ConfigController INSTANCE;
    ConfigStore mConfigs = new ConfigStore();
    /**
     * Static, and reassigned on every init call even when the instance already exists.
     */
    private static DataManager dataManager;

    private ConfigController(Context context) {
    }

    public static ConfigController getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("init TDConfigController first!!");
        }
        return INSTANCE;
    }

    private ConfigStore getConfigStore() {
        return mConfigs;
    }

    /**
     * The default is 12 * 60 * 60 * 1000 = 43,200,000 ms, used when the key is missing or holds no
     * value that ConfigStore.getLong accepts.
     */
    public long getConfigRefreshInterval() {
        return getConfigStore().getLong("configRefreshInterval", 12 * 60 * 60 * 1000l);
    }

    /**
     * The default is 86,400,000 ms, one day.
     */
    public long getHostRefreshInterval() {
        return getConfigStore().getLong("hostRefreshInterval", 24 * 60 * 60 * 1000l);
    }


    /**
     * Runs fetchConfigs on the pool with no callback; a failure to submit the task is reported
     * rather than thrown.
     */
    public void refreshConfigs(boolean forceRefresh) {
        try {
            ThreadPools.get().execute(new RefreshTask(this, forceRefresh));
        } catch (Exception e) {
            StatisticReporter.logError(e);
        }
    }

    /**
     * Starts from the built-in host with push on, then overlays the pushConfigs map by converting
     * it to JSON and parsing that as PushConfig. Host and appId are replaced only when non-empty,
     * but the enabled flag is always copied from the parsed object.
     */
    public PushConfig getPushConfig() {
        PushConfig pushConfig = new PushConfig();
        pushConfig.setHost("https://push.vendor.example/service");
        pushConfig.setPushEnabled(true);
        Object configObject = getConfigStore().get("pushConfigs");

        // A missing, null or non-map value keeps the defaults.
        if (!(configObject instanceof Map)) {
            return pushConfig;
        }

        String json = JsonUtils.toJson(configObject);
        PushConfig serverConfig = JsonUtils.fromJson(json, PushConfig.class);
        if (serverConfig == null) {
            return pushConfig;
        }


        if (!TextUtils.isEmpty(serverConfig.getHost())) {
            pushConfig.setHost(serverConfig.getHost());
        }
        if (!TextUtils.isEmpty(serverConfig.getAppId())) {
            pushConfig.setAppId(serverConfig.getAppId());
        }
        pushConfig.setPushEnabled(serverConfig.isPushEnabled());
        return pushConfig;
    }

    /**
     * Reads the statistic host through the static DataManager, so init must have run.
     */
    public String getStatisticUrl() {
        return dataManager.getStatisticHost().getUrl();
    }

    public StatisticConfig getStatisticConfig() {
        return new StatisticConfig(getConfigStore().get("statisticConfig"));
    }

    public boolean isOpenWithSystemBrowser() {
        return getConfigStore().getBoolean("isOpenWithSystemBrowser", false);
    }

    public boolean isPkgInfoEnabled() {
        return getConfigStore().getBoolean("isPkgInfoEnabled", false);
    }


    public static void init(@NonNull Context context, @NonNull DataManager manager) {
        if (INSTANCE == null) {
            synchronized (ConfigController.class) {
                //synchronized 当多线程同时执行到此处时会排队等待,而这个判断是为了防止重复访问同步代码区,
                // 当只有这一个线程时进入代码区之后,INSTANCE被new赋值就不为null,其他线程就无法通过判断了
                if (INSTANCE == null) {
                    INSTANCE = new ConfigController(context);
                }
            }
        }
        dataManager = manager;
    }

    /**
     * With refresh false, the disk cache is loaded and the callback, if any, receives the store on
     * the calling thread. With refresh true, ConfigFetchCallback applies the network result later.
     */
    public void fetchConfigs(boolean refresh, @Nullable DataActionCallback<ConfigStore> callback) {
        if (!refresh) {
            mConfigs.setConfigs(dataManager.getConfig());
            if (callback != null) {
                callback.onSucceed(mConfigs);
            }
            return;
        }
        dataManager.fetchConfig(new ConfigFetchCallback(this, callback));

    }


}
