/*
 * Turns the outcome of a host refresh into a go-ahead for the waiting request: both success and
 * failure call onSucceed(false), so a failed refresh never stops a config or placement request.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.HostResponse;

/**
 * 服务器列表刷新后继续执行的回调
 */
class HostFallbackCallback implements DataActionCallback<HostResponse> {
    final CachedRemoteDataSource dataSource;

    final DataActionCallback callback;

    HostFallbackCallback(CachedRemoteDataSource dataSource, DataActionCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    public void onHostsReceived(HostResponse response) {
        // false here means a refresh was attempted, as opposed to the true that ensureFresh sends
        // when the cache was used as is.
        callback.onSucceed(false);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onSucceed(false);
    }

    @Override
    public void onSucceed(HostResponse response) {
        onHostsReceived(response);
    }
}
