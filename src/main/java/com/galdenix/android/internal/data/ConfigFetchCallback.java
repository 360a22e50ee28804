/*
 * Receives a network config fetch for ConfigController. A success replaces the controller's
 * in-memory configs, and a failure is logged and passed on to the wrapped callback when one
 * exists.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.TDLog;

import java.util.Map;

class ConfigFetchCallback implements DataActionCallback {
    final ConfigController controller;
    final DataActionCallback callback;

    ConfigFetchCallback(ConfigController controller, DataActionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void applyConfigs(Map<String, Object> data) {
        controller.mConfigs.setConfigs(data);
    }

    @Override
    public void onSucceed(Object data) {
        // The unchecked cast requires a Map; any other type throws ClassCastException.
        applyConfigs((Map<String, Object>) data);
    }

    @Override
    public void onFailed(Exception error) {
        TDLog.e("failed to get Configs.");
        if (this.callback != null) {
            callback.onFailed(error);
        }
    }
}
