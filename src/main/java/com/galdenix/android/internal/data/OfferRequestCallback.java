/*
 * Handles the network reply to a multi-placement request from fetchMultiOffers, posting results to
 * the caller on the main thread without touching the creative cache.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

class OfferRequestCallback implements DataActionCallback<PlacementResponse> {
    final DataManager dataManager;
    final DataActionCallback callback;
    final OfferRequest request;

    OfferRequestCallback(DataManager dataManager, DataActionCallback callback, OfferRequest request) {
        this.dataManager = dataManager;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSucceed(PlacementResponse data) {
        onOfferLoaded(data);
    }

    /**
     * Requires at least one offer, and the pid comes from the request rather than from the reply.
     * A null offer list yields the message "data is empty! data = [null]".
     */
    public void onOfferLoaded(PlacementResponse data) {
        if (data.getOffers() != null && data.getOffers().size() > 0) {
            data.setPid(request.getPlacementId());
            dataManager.postResult(callback, data);
        } else {
            dataManager.postError(callback, new Exception(String.format("data is empty! data = [" + "%s]", data.getOffers())));
        }
    }

    /**
     * Unlike OfferCallback, there is no cached fallback; the error is posted and the offer host
     * entry is removed.
     */
    @Override
    public void onFailed(Exception error) {
        dataManager.postError(this.callback, error);
        dataManager.localStore.removeHost("offer");
    }
}
