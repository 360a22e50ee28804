/*
 * Pool runnable that calls fetchConfigs with the stored flag and no callback, so its outcome
 * reaches no caller.
 */
package com.galdenix.android.internal.data;

class RefreshTask implements Runnable {
    final ConfigController controller;
    final boolean forceRefresh;

    RefreshTask(ConfigController controller, boolean forceRefresh) {
        this.controller = controller;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        controller.fetchConfigs(forceRefresh, null);
    }
}
