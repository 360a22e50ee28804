/*
 * Thread-pool job behind DataManager.fetchPlacement. It serves one placement from the creative
 * cache when it can and otherwise requests it over the network.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

class OfferLoadTask implements Runnable {
    final DataManager dataManager;
    final String id;
    final DataActionCallback callback;

    OfferLoadTask(DataManager dataManager, String placementId, DataActionCallback callback) {
        this.dataManager = dataManager;
        this.id = placementId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A cache hit is posted straight away and no request is made. On a miss, OfferCallback
        // saves and posts the network reply.
        PlacementResponse cached = dataManager.offerStore.getCachedCreative(id);
        if (cached != null) {
            dataManager.postResult(callback, cached);
        } else {
            OfferRequest request = OfferRequest.createDefault(id);
            dataManager.remoteApi.refreshPlacement(request, new OfferCallback(this));
        }
    }
}
