/*
 * Sends host, config and placement requests as HTTP POSTs through an HttpClientWrapper. Each base
 * URL comes from the HostCache entry keyed "host", "config" or "offer". Device info built from the
 * context and app id is shared with the wrapper, and the response callbacks update its numbers.
 * setLocalStore must be called before any fetch, because buildUrl reads the cache.
 */
package com.galdenix.android.internal.data.remote;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigRequest;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostInfoRequest;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.net.okhttp.HttpClientWrapper;

import okhttp3.OkHttpClient;

public class DefaultRemoteDataSource implements RemoteDataSource {
    private HttpClientWrapper httpClient;

    private HostCache localStore;

    /**
     * Package-visible so that ConfigCallback and HostCallback can write serial and device numbers
     * into it.
     */
    final DeviceInfoProvider deviceInfo;

    public DefaultRemoteDataSource(Context context, String appId) {
        deviceInfo = new DeviceInfoProvider(context);
        deviceInfo.setAppId(appId);
        httpClient = new HttpClientWrapper(context, deviceInfo);
    }

    /**
     * Example: for key "config" with a cached URL U, fetchConfig posts to U + "/config/list/v1".
     */
    private String buildUrl(String key) {
        return localStore.getHost(key).getUrl();
    }



    /**
     * 抓取终端服务器IP表
     */
    @Override
    public void fetchHosts(@NonNull final DataActionCallback<HostResponse> callback) {
        // The host list itself is requested from the cached "host" URL, so the cache must already
        // hold that entry.
        httpClient.post(buildUrl("host") + "/host/list/v1", new HostInfoRequest(deviceInfo.getAppId()), new HostCallback(this, callback));
    }

    /**
     * 获取HttpClient对象
     */
    @Override
    public OkHttpClient getHttpClient() {
        return httpClient.getClient();
    }


    /**
     * 抓取配置文件
     */
    @Override
    public void fetchConfig(@NonNull final DataActionCallback<ConfigResponse> callback) {
        httpClient.post(buildUrl("config") + "/config/list/v1", new ConfigRequest(deviceInfo.getAppId()), new ConfigCallback(this, callback));
    }

    /**
     * 重新刷新任务列表
     */
    @Override
    public void refreshPlacement(final OfferRequest offerRequest,final DataActionCallback<PlacementResponse> callback) {
        // A null request returns without calling the callback, so the caller gets neither success
        // nor failure.
        if (offerRequest == null) {
            return;
        }
        // Replaces any app id already in the request with the one given at construction.
        offerRequest.setAppId(deviceInfo.getAppId());
        // Refresh and fetch post to the same endpoint with the same body; the PlacementResponse
        // goes directly to the caller's callback, with no wrapper.
        httpClient.post(buildUrl("offer") + "/offer/list/v1", offerRequest,callback);
    }

    /**
     * 获取任务列表
     */
    @Override
    public void fetchPlacement(final OfferRequest offerRequest,final DataActionCallback<PlacementResponse> callback) {
        // As in refreshPlacement, a null request ends here and the callback is never called.
        if (offerRequest == null) {
            return;
        }
        offerRequest.setAppId(deviceInfo.getAppId());
        httpClient.post(buildUrl("offer") + "/offer/list/v1", offerRequest,callback);
    }

    @Override
    public void setLocalStore(HostCache localStore) {
        this.localStore = localStore;
    }
}
