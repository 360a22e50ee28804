/*
 * Sends JSON POST requests through one configured OkHttp client and delivers typed results to a
 * DataActionCallback. post checks connectivity, wraps the payload and the InfoSource's Info in a
 * BasicRequest, takes the response data class from the callback's type argument, and enqueues the
 * call with a ResponseCallback that parses the reply through JsonResponseParser. Failures reach
 * the callback as GaldeNixException: code 4096 when offline, 4097 when building or enqueueing the
 * call throws.
 */
package com.galdenix.android.net.okhttp;

import android.content.Context;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.BasicRequest;
import com.galdenix.android.net.NetInterceptor;
import com.galdenix.android.net.okhttp.parse.JsonResponseParser;
import com.galdenix.android.utils.FilesDirUtils;
import com.galdenix.android.utils.JsonUtils;
import com.welnetra.base.util.NetworkUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClientWrapper {

    private OkHttpClient client;

    private final InfoSource infoSource;

    private Context mContext;

    public HttpClientWrapper(Context context, InfoSource source) {
        mContext = context;
        infoSource = source;
        // Responses are cached under okhttp_cache in the app files directory, capped at 20 MiB.
        File cacheDir = new File(FilesDirUtils.getFilesDirPath(mContext), "okhttp_cache");
        Cache cache = new Cache(cacheDir, 20 * 1024 * 1024 /*20M*/);

        // Interceptors run in the order added, and both TLS and plain HTTP connections are
        // allowed.
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new NetInterceptor(null, true))
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .cache(cache).build();

        // Calls beyond 10 running overall, or 3 to one host, wait in the dispatcher's queue.
        client.dispatcher().setMaxRequests(10);
        client.dispatcher().setMaxRequestsPerHost(3);
    }

    /**
     * With a null callback, the offline case shows only in the false return value.
     */
    private <T> boolean checkNetwork(DataActionCallback<T> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            if (callback != null) {
                callback.onFailed(new GaldeNixException("net::ERR_INTERNET_DISCONNECTED",
                        4096));
            }
            return false;
        }
        return true;
    }

    public <T> void post(String url, Object request, DataActionCallback<T> callback) {
        if (!checkNetwork(callback)) {
            return;
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                JsonUtils.toJson(new BasicRequest<>(request, infoSource.getInfo())));
        JsonResponseParser<T> parser;
        if (callback != null) {
            // The response data type is the callback's generic type argument
            Type callbackType = callback.getClass().getGenericInterfaces()[0];
            // Precondition: the callback's class must list DataActionCallback as its first
            // interface, with a plain class as the argument, as an anonymous class does. For
            // example, new DataActionCallback<User>(){...} yields User.class.
            Type dataType = ((ParameterizedType) callbackType).getActualTypeArguments()[0];
            parser = new JsonResponseParser<>((Class<T>) dataType);
        } else {
            // Without a callback the request is still sent, and ResponseCallback closes the reply
            // unread.
            parser = null;
        }
        try {
            client.newCall(new Request.Builder()
                    .header("content-type", "application/json")
                    .url(url).post(body).build()).
                    enqueue(new ResponseCallback<>(callback, parser));
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(new GaldeNixException(e.getMessage(), 4097));
            }
        }
    }

    public OkHttpClient getClient() {
        return client;
    }
}
