/*
 * Applies a host list response to the shared cache. A non-empty list is saved, the country code is
 * stored, country statistics are fetched and success is reported with code "0". A missing or empty
 * list, or a request failure, removes the "host" entry and tells the caller it failed.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.StatisticsInitializer;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.AppInfo;

/**
 * 获取服务器列表缓存回调
 */
class HostFetchCallback implements DataActionCallback<HostResponse> {
    final CachedRemoteDataSource dataSource;

    final DataActionCallback callback;

    HostFetchCallback(CachedRemoteDataSource dataSource, DataActionCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    public void onHostsReceived(HostResponse response) {
        // A null response, a null list and an empty list are all handled as the same failure.
        if (response == null || response.getHostInfoList() == null || response.getHostInfoList().isEmpty()) {
            // This path drops the "host" entry and fails the caller, but unlike onFailed it
            // reports no statistic.
            dataSource.getLocalStore().removeHost("host");
            callback.onFailed(new Exception("hosts is empty"));
            return;
        }
        // Saving comes before the caller's onSucceed, so requests that continue from that callback
        // build their URLs from the new list.
        dataSource.getLocalStore().saveHosts(response.getHostInfoList());
        AppInfo.saveCountryCode(dataSource.mContext,response.getCountryCode());
        StatisticsInitializer.fetchCountry(dataSource.mContext,dataSource.appKey);
        // Code "0" with "Success" marks a good fetch; onFailed reports "1" or the exception's own
        // code.
        StatisticReporter.reportGetHost("0", "Success");
        callback.onSucceed(response);
    }

    @Override
    public void onFailed(Exception e) {
        // The caller is told first. Then the "host" entry is dropped and the failure is reported
        // with code "1", unless a GaldeNixException carries its own code.
        callback.onFailed(e);
        String code = "1";
        if (e instanceof GaldeNixException) {
            code = String.valueOf(((GaldeNixException) e).getCode());
        }
        dataSource.getLocalStore().removeHost("host");
        StatisticReporter.reportGetHost(code, e.getMessage());
    }

    @Override
    public void onSucceed(HostResponse response) {
        onHostsReceived(response);
    }
}
