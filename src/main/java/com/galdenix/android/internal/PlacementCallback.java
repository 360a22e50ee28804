/*
 * Relays the multi-offer fetch result to the caller's callback held by CreativeRequestCallback. A
 * PlacementResponse goes to onSucceed and an exception goes to onFailed, both unchanged.
 */
package com.galdenix.android.internal;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

class PlacementCallback implements DataActionCallback<PlacementResponse> {
    final CreativeRequestCallback creativeRequestCallback;

    PlacementCallback(CreativeRequestCallback creativeRequestCallback) {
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
     * Can also be called directly with a response; it forwards exactly as onSucceed does.
     */
    public void onPlacementResponse(PlacementResponse response) {
        creativeRequestCallback.callback.onSucceed(response);
    }
}
