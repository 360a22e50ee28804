/*
 * Continues a fetchConfig once the host check is done, by asking the wrapped source for the config
 * with the caller's callback.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;

/**
 * 检测有效数据回调
 */
class ConfigCheckCallback implements DataActionCallback<Boolean> {
    final CachedRemoteDataSource dataSource;

    final DataActionCallback callback;

    ConfigCheckCallback(CachedRemoteDataSource dataSource, DataActionCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    /**
     * The Boolean is ignored, so the config request is sent whether hosts came from the cache or a
     * new fetch.
     */
    public void onCheckResult(Boolean result) {
        dataSource.remoteSource.fetchConfig(callback);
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
