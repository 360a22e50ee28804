/*
 * Wraps another RemoteDataSource so that config and placement requests first make sure a recent
 * host list sits in a HostCache shared with the wrapped source. fetchConfig, fetchPlacement and
 * refreshPlacement each pass through ensureFresh. ensureFresh may refresh hosts through
 * fetchHosts, and then a check callback hands the request to the wrapped source. Hosts fetched
 * here are saved by HostFetchCallback. The constructor gives the same cache to the wrapped source,
 * which builds its request URLs from it.
 */
package com.galdenix.android.internal.data.remote;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

import okhttp3.OkHttpClient;

/**
 * 带本地服务器地址缓存的远程数据源
 */
public class CachedRemoteDataSource implements RemoteDataSource {
    String appKey;

    RemoteDataSource remoteSource;

    Context mContext;

    private HostCache localStore;

    public CachedRemoteDataSource(Context context, RemoteDataSource serverSource, String appKey, HostCache localHostStore) {
        this.remoteSource = serverSource;
        this.appKey = appKey;
        // Forwarding the cache makes the wrapped source read the same host entries that this class
        // refreshes and saves.
        this.localStore = localHostStore;setLocalStore(localHostStore);
        mContext = context;
    }

    final HostCache getLocalStore() {
        return localStore;
    }

    @Override
    public OkHttpClient getHttpClient() {
        return remoteSource.getHttpClient();
    }

    private void ensureFresh(@NonNull final DataActionCallback<Boolean> callback) {
        // A refresh is needed when the cache is empty or older than the configured interval; e.g.
        // with an interval of 600000 ms and an update 700000 ms ago, 700000 > 600000 starts a
        // fetch.
        if (getLocalStore().isEmpty() ||
                System.currentTimeMillis() - getLocalStore().getUpdateTime() > ConfigController.getInstance().getHostRefreshInterval()) {
            // HostFallbackCallback answers onSucceed(false) whether the host fetch works or fails,
            // so the waiting request goes ahead in both cases.
            fetchHosts(new HostFallbackCallback(this, callback));
        } else {
            // true marks that the cached hosts were used without a fetch; the check callbacks do
            // not read this value.
            callback.onSucceed(true);
        }
    }

    /**
     * 抓取配置文件
     */
    @Override
    public void fetchConfig(final DataActionCallback<ConfigResponse> callback) {
        ensureFresh(new ConfigCheckCallback(this, callback));
    }

    /**
     * 抓取终端服务器IP表
     */
    @Override
    public void fetchHosts(final DataActionCallback<HostResponse> callback) {
        // The result passes through HostFetchCallback, which saves or clears cache entries before
        // the caller is told.
        remoteSource.fetchHosts(new HostFetchCallback(this, callback));
    }

    /**
     * 获取任务列表
     */
    @Override
    public void fetchPlacement(final OfferRequest offerRequest,final DataActionCallback<PlacementResponse> callback) {
       ensureFresh(new FetchOfferCallback(this, offerRequest, callback));
    }

    /**
     * 重新刷新任务列表
     */
    @Override
    public void refreshPlacement(final OfferRequest offerRequest,final DataActionCallback<PlacementResponse> callback) {
       ensureFresh(new RefreshOfferCallback(this, offerRequest, callback));
    }

    /**
     * 设置远程HostCache地址库
     */
    @Override
    public void setLocalStore(HostCache localStore) {
        remoteSource.setLocalStore(localStore);
    }
}
