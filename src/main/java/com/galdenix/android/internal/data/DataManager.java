/*
 * The single access point for SDK data, combining the host cache, a caching remote source, the
 * creative cache, an image loader and the config disk cache. init builds the one instance from the
 * first context and app key; later init calls keep that instance, and getInstance throws before
 * init. Network results come back through callback classes such as ConfigLoadCallback,
 * OfferCallback and OfferRequestCallback. These update the caches and then use postResult or
 * postError to deliver results to callers on the main thread.
 */
package com.galdenix.android.internal.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.image.ImageLoader;
import com.galdenix.android.internal.data.local.ConfigCache;
import com.galdenix.android.internal.data.local.CreativeCache;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.Config;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostInfo;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.internal.data.remote.CachedRemoteDataSource;
import com.galdenix.android.internal.data.remote.DefaultRemoteDataSource;
import com.galdenix.android.internal.data.remote.RemoteDataSource;
import com.galdenix.android.thread.ThreadPools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {
    /**
     * volatile for the double-checked locking in init.
     */
    private static volatile DataManager INSTANCE;
    /**
     * A handler on the main looper, created on first use and shared by every result delivery.
     */
    private static Handler mainHandler;
    HostCache localStore;
    RemoteDataSource remoteApi;
    CreativeCache offerStore;
    ConfigCache configStore;
    private ImageLoader imageCache;

    /**
     * The remote source is built over localStore, so localStore must exist first. The image loader
     * reuses the remote HTTP client and the creative cache's image cache.
     */
    private DataManager(Context context, String appKey) {
        localStore = new HostCache(context);
        remoteApi = new CachedRemoteDataSource(context, new DefaultRemoteDataSource(context, appKey), appKey, localStore);
        offerStore = new CreativeCache(context);
        // Stores the app key, which TDServiceProvider reads to start the SDK in the web process.
        offerStore.clearCreative(appKey);
        imageCache = new ImageLoader(remoteApi.getHttpClient(), offerStore.getImageCache());

        configStore = new ConfigCache(context);
    }

    public static void init(Context context, String appKey) {
        if (INSTANCE == null) {
            // Locks on ConfigController.class, the same lock that ConfigController.init takes.
            synchronized (ConfigController.class) {
                //synchronized 当多线程同时执行到此处时会排队等待,而这个判断是为了防止重复访问同步代码区,
                // 当只有这一个线程时进入代码区之后,INSTANCE被new赋值就不为null,其他线程就无法通过判断了
                if (INSTANCE == null) {
                    INSTANCE = new DataManager(context, appKey);
                }
            }
        }
    }

    public static DataManager getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("init TDDataManager first!!");
        }
        return INSTANCE;
    }


    /**
     * Synchronized on DataManager.class, so concurrent first calls create only one handler.
     */
    private static Handler getMainHandler() {
        synchronized (DataManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }


    public Map<String, Object> getConfig() {
        return configStore.getConfigs();
    }

    public HostInfo getStatisticHost() {
        return localStore.getHost("statistic");
    }


    public ImageLoader getImageCache() {
        return imageCache;
    }


    /**
     * True when more than the refresh interval has passed since the cache's update time. With the
     * 12-hour default, an update 13 hours ago gives 46,800,000 > 43,200,000 ms. Throws if
     * ConfigController has not been initialized.
     */
    public boolean isConfigExpired() {
        return System.currentTimeMillis() - configStore.getUpdateTime() > ConfigController.getInstance().getConfigRefreshInterval();
    }

    /**
     * A null response or a null or empty list gives an empty map. Null entries are skipped, and a
     * repeated name keeps its last value.
     */
    final Map<String, Object> toConfigMap(ConfigResponse data) {
        Map<String, Object> map = new HashMap();
        if (data != null && data.getConfigs() != null && !data.getConfigs().isEmpty()) {
            for (Config config : data.getConfigs()) {
                if (config != null) {
                    map.put(config.getName(), config.getValue());
                }
            }
        }
        return map;
    }


    /**
     * ConfigLoadCallback saves the result to disk and posts it to the callback on the main thread.
     */
    public void fetchConfig(DataActionCallback<Map<String, Object>> callback) {
        remoteApi.fetchConfig(new ConfigLoadCallback(this, callback));
    }

    /**
     * Runs off the caller's thread; the creative cache is checked before any network request.
     */
    public void fetchPlacement(@NonNull String placementId, DataActionCallback<PlacementResponse> callback) {
        ThreadPools.get().execute(new OfferLoadTask(this, placementId, callback));
    }

    /**
     * A null callback drops the result. Otherwise onSucceed runs later on the main looper, never
     * inline.
     */
    public <T> void postResult(DataActionCallback<T> callback, T data) {
        if (callback != null) {
            getMainHandler().post(new SuccessNotifyTask(this, callback, data));
        }
    }

    public <T> void postError(DataActionCallback<T> callback, Exception e) {
        if (callback != null) {
            getMainHandler().post(new FailureNotifyTask(this, callback, e));
        }
    }

    /**
     * Goes straight to the network without reading or writing the creative cache; the reply's pid
     * is set from the request.
     */
    public void fetchMultiOffers(String source, List<String> ids, DataActionCallback<PlacementResponse> callbacks) {
        OfferRequest request = OfferRequest.createMultiRequest(source, ids);
        remoteApi.fetchPlacement(request, new OfferRequestCallback(this, callbacks, request));
    }

}
