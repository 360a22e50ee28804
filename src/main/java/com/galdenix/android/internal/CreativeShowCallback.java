/*
 * Shows a creative for a placement that has already been fetched, once the action before it
 * succeeds. It hands the context, the placement and the callback to the controller's configHelper.
 * A failure is forwarded to the callback and nothing is shown.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

class CreativeShowCallback implements ActionCallback {
    final ShopController shopController;
    final Context context;
    final PlacementResponse placementResponse;
    final DataActionCallback callback;

    CreativeShowCallback(ShopController shopController, Context context, PlacementResponse placement, DataActionCallback listener) {
        this.shopController = shopController;
        this.context = context;
        this.placementResponse = placement;
        this.callback = listener;
    }

    @Override
    public void onFailed(Exception e) {
        this.callback.onFailed(e);
    }

    @Override
    public void onSucceed() {
        this.shopController.configHelper.showCreative(this.context, this.placementResponse, this.callback);
    }
}
