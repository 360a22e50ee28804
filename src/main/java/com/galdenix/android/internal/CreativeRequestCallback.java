/*
 * Continues a creative request once the action before it succeeds. With a pid and tags it fetches
 * multiple offers, and with only a pid it fetches a single placement. In both cases the result
 * reaches the caller's callback through a wrapper. A failure of the earlier action is passed
 * straight to that callback.
 */
package com.galdenix.android.internal;

import android.text.TextUtils;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.CreativeRequest;

import java.util.Arrays;

class CreativeRequestCallback implements ActionCallback {
    final ShopController shopController;
    final CreativeRequest request;
    final DataActionCallback callback;

    CreativeRequestCallback(ShopController shopController, CreativeRequest request, DataActionCallback callback) {
        this.shopController = shopController;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailed(Exception e) {
        this.callback.onFailed(e);
    }

    @Override
    public void onSucceed() {
        // The multi-offer path needs tags to be non-null; an empty tags array still takes it.
        if (!TextUtils.isEmpty(request.pid()) && request.tags() != null) {
            this.shopController.dataManager.fetchMultiOffers(request.pid(), Arrays.asList(request.tags()), new PlacementCallback(this));
        } else if (!TextUtils.isEmpty(request.pid())) {
            this.shopController.dataManager.fetchPlacement(request.pid(), new PlacementFallbackCallback(this));
        }
    }
}
