/*
 * Handles the network reply for one OfferLoadTask, taking the placement id, the DataManager and
 * the caller's callback from that task.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

class OfferCallback implements DataActionCallback<PlacementResponse> {
    final OfferLoadTask task;

    OfferCallback(OfferLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSucceed(PlacementResponse data) {
        onOfferLoaded(data);
    }

    /**
     * Only a reply with at least one offer counts: it is tagged with the requested id, saved to
     * the creative cache and then posted. An empty or null offer list posts an error instead.
     */
    public void onOfferLoaded(PlacementResponse data) {
        if (data.getOffers() != null && data.getOffers().size() > 0) {
            data.setPid(task.id);
            task.dataManager.offerStore.saveCreative(data);
            task.dataManager.postResult(task.callback, data);
        } else {
            task.dataManager.postError(task.callback, new Exception(String.format("data is empty! data = [" + "%s]", data.getOffers())));
        }

    }

    /**
     * Falls back to the creative cache for this id before reporting the error, and drops the
     * cached offer host in either case.
     */
    @Override
    public void onFailed(Exception error) {
        PlacementResponse cached = task.dataManager.offerStore.getCreative(task.id);
        task.dataManager.localStore.removeHost("offer");
        if (cached != null) {
            task.dataManager.postResult(task.callback, cached);
        } else {
            task.dataManager.postError(task.callback, error);
        }
    }
}
