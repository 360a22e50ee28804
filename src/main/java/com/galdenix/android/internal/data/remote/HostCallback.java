/*
 * Relays a host list response after storing its device number in the cached device info and in
 * DevicePrefs; errors pass through unchanged.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.data.DevicePrefs;
import com.galdenix.android.internal.data.model.HostResponse;

/**
 * 获取服务器列表远程数据回调
 */
class HostCallback implements DataActionCallback<HostResponse> {
    final DefaultRemoteDataSource dataSource;

    final DataActionCallback callback;

    HostCallback(DefaultRemoteDataSource dataSource, DataActionCallback callback) {
        this.dataSource = dataSource;
        this.callback= callback;
    }

    public void onHostsReceived(HostResponse response) {
        // On a null response nothing is stored, yet the caller still gets onSucceed(null);
        // HostFetchCallback treats that as a missing host list.
        if (response != null) {
            dataSource.deviceInfo.updateDeviceNum(response.getDeviceNum());
            DevicePrefs.getInstance().setDn(response.getDeviceNum());
        }
        callback.onSucceed(response);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }

    @Override
    public void onSucceed(HostResponse response) {
        onHostsReceived(response);
    }
}
