/*
 * Continues fetchPlacement after the host check by sending the held OfferRequest to the wrapped
 * source, so the placement response goes directly to the caller's callback.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.OfferRequest;

/**
 * 获取任务列表回调
 */
class FetchOfferCallback implements DataActionCallback<Boolean> {
    final CachedRemoteDataSource dataSource;

    final DataActionCallback callback;
    final OfferRequest request;

    FetchOfferCallback(CachedRemoteDataSource dataSource, OfferRequest request, DataActionCallback callback) {
        this.dataSource = dataSource;
        this.request = request;
        this.callback = callback;
    }

    /**
     * The check result is not read; a refreshed host list and a cached one lead to the same
     * request.
     */
    public void onCheckResult(Boolean result) {
        dataSource.remoteSource.fetchPlacement(request, callback);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }

    @Override
    public void onSucceed(Boolean result) {
        onCheckResult(result);
    }
}
