/*
 * Relays a config response to the caller after recording its serial number in the cached device
 * info and in DevicePrefs; failures pass straight through.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.data.DevicePrefs;
import com.galdenix.android.internal.data.model.ConfigResponse;

/**
 * 获取config远程数据回调
 */
class ConfigCallback implements DataActionCallback<ConfigResponse> {
    final DefaultRemoteDataSource dataSource;

    final DataActionCallback callback;

    ConfigCallback(DefaultRemoteDataSource defaultRemoteDataSource, DataActionCallback callback) {
        this.dataSource = defaultRemoteDataSource;
        this.callback = callback;
    }

    /**
     * 获取到Config信息
     */
    public void onConfigReceived(ConfigResponse response) {
        // A null response skips both updates but still reaches the caller as a success.
        if (response != null) {
            // This only changes an Info that getInfo has already built; before that, the
            // DevicePrefs copy written next is what buildInfo reads.
            dataSource.deviceInfo.updateSerializedNum(response.getSn());
            DevicePrefs.getInstance().setSn(response.getSn());
        }
        callback.onSucceed(response);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }

    @Override
    public void onSucceed(ConfigResponse response) {
        onConfigReceived(response);
    }
}
