/*
 * Sits between the remote data source and DataManager.fetchConfig, turning a ConfigResponse into a
 * name-to-value map.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.statistic.StatisticReporter;

import java.util.Map;

/**
 * Maps a network config response into the disk cache and reports code "0" on success. A failure
 * reports the GaldeNixException code, or "1" for other exceptions.
 */
class ConfigLoadCallback implements DataActionCallback {
    final DataManager dataManager;
    final DataActionCallback callback;

    ConfigLoadCallback(DataManager dataManager, DataActionCallback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    /**
     * The map is saved to disk before the caller is notified on the main thread, so a
     * fetchConfigs(false) that runs after the notice reads the new values.
     */
    public void onConfigLoaded(ConfigResponse data) {
        Map<String, Object> map = dataManager.toConfigMap(data);
        dataManager.configStore.saveConfigs(map);
        dataManager.postResult(callback, map);
        StatisticReporter.reportGetConfig("0", "success");
    }

    @Override
    public void onSucceed(Object data) {
        // Throws ClassCastException if data is not a ConfigResponse.
        onConfigLoaded((ConfigResponse) data);
    }

    /**
     * Besides posting and reporting the failure, this removes the cached config host entry from
     * HostCache.
     */
    @Override
    public void onFailed(Exception error) {
        dataManager.postError(callback, error);
        StatisticReporter.reportGetConfig(error instanceof GaldeNixException ? String.valueOf(((GaldeNixException) error).getCode()) : "1", error.getMessage());
        dataManager.localStore.removeHost("config");
    }
}
