/*
 * Moves controller startup forward after configuration data loads. Success sends state 2, which
 * StateMessageCallback maps to initModules. Failure sends code -1 with the exception, which it
 * maps to markFailed.
 */
package com.galdenix.android.internal;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.ConfigStore;

class InitDataCallback implements DataActionCallback<ConfigStore> {
    final ShopController shopController;

    InitDataCallback(ShopController shopController) {
        this.shopController = shopController;
    }

    @Override
    public void onSucceed(ConfigStore data) {
        onDataLoaded(data);
    }


    public void onDataLoaded(ConfigStore configStore) {
        shopController.sendState(2);
    }

    @Override
    public void onFailed(Exception data) {
        this.shopController.sendMessage(-1, data);
    }
}
