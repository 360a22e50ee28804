/*
 * Handles the result of a placement request for an InnerCreativeViewDelegate. A response with
 * offers marks the delegate loaded, passes the response to it, notifies its listener and reports a
 * successful load. An empty offer list or an error clears the loaded flag, reaches the delegate's
 * callback and error report, and reports a failed load for the request's placement id.
 */
package com.galdenix.android.creative;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.exception.CreativeViewNotFillException;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.ObjectUtils;

class CreativeLoadCallback implements DataActionCallback {

    final InnerCreativeViewDelegate delegate;
    final CreativeRequest request;

    CreativeLoadCallback(InnerCreativeViewDelegate delegate, CreativeRequest request) {
        this.delegate = delegate;
        this.request = request;
    }

    public void handleResponse(PlacementResponse response) {
        // A response without offers counts as a failure and goes through onFailed as a not-filled
        // exception.
        if (ObjectUtils.isCollectionEmpty(response.getOffers())) {
            onFailed(new CreativeViewNotFillException());
            return;
        }
        this.delegate.loaded = true;
        this.delegate.handleResponse(response);
        if (delegate.listener != null) {
            delegate.listener.onCreativeLoaded(delegate.mView);
        }
        StatisticReporter.reportAdLoaded(request.pid(), null);
    }

    @Override
    public void onFailed(Exception e) {
        delegate.loaded = false;
        GaldeNixException ex = new GaldeNixException(e);
        if (delegate.callback != null) {
            delegate.callback.onFailure(ex);
        }
        delegate.reportError(e);
        StatisticReporter.reportAdLoaded(request.pid(), ex);
    }

    @Override
    public void onSucceed(Object response) {
        handleResponse(((PlacementResponse) response));
    }
}
