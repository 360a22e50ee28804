package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

import okhttp3.OkHttpClient;

/**
 * 访问远程数据接口
 */
public interface RemoteDataSource {
    /**
     * 从远程源抓取配置文件
     */
    void fetchConfig(DataActionCallback<ConfigResponse> callback);



    /**
     * 获取服务器地址
     */
    void fetchHosts(DataActionCallback<HostResponse> callback);

    /**
     * 设置服务器地址缓存
     */
    void setLocalStore(HostCache localStore);

    /**
     * 获取广告信息
     */
    void fetchPlacement(OfferRequest offerRequest,DataActionCallback<PlacementResponse> callback);

    /**
     * 重新刷新客户端数据
     */
    void refreshPlacement(OfferRequest offerRequest, DataActionCallback<PlacementResponse> callback);



    /**
     * 返回HttpClient对象
     */
    OkHttpClient getHttpClient();
}
