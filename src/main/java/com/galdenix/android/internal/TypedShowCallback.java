/*
 * Shows a creative selected by a type string once the action before it succeeds, using the
 * type-based showCreative of the controller's configHelper. A failure goes straight to the
 * caller's callback, and the stored context is not used.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;

class TypedShowCallback implements ActionCallback {
    final ShopController shopController;
    final String type;
    final Context context;
    final DataActionCallback callback;

    TypedShowCallback(ShopController shopController, String type, Context context, DataActionCallback listener) {
        this.shopController = shopController;
        this.type = type;
        this.context = context;
        this.callback = listener;
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }

    @Override
    public void onSucceed() {
        shopController.configHelper.showCreative(this.type, this.context, this.callback);
    }
}
