/*
 * Relays the single-placement fetch result, used when a request has a pid but no tags, to the
 * caller's callback in CreativeRequestCallback. Success and failure both pass through unchanged.
 */
package com.galdenix.android.internal;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

class PlacementFallbackCallback implements DataActionCallback<PlacementResponse> {
    final CreativeRequestCallback creativeRequestCallback;

    PlacementFallbackCallback(CreativeRequestCallback creativeRequestCallback) {
        this.creativeRequestCallback = creativeRequestCallback;
    }

    @Override
    public void onSucceed(PlacementResponse data) {
        onPlacementResponse(data);
    }

    @Override
    public void onFailed(Exception data) {
        creativeRequestCallback.callback.onFailed(data);
    }

    /**
     * Same forwarding as onSucceed, and it can be called directly.
     */
    public void onPlacementResponse(PlacementResponse response) {
        creativeRequestCallback.callback.onSucceed(response);
    }
}
