/*
 * An OkHttp interceptor that times each call and logs it when enabled.
 */
package com.galdenix.android.net;

import com.galdenix.android.TDLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each exchange (method, url, status, time) to TDLog, with the given prefix, when enabled.
 */
public class NetInterceptor implements Interceptor {
    private final String prefix;
    private final boolean enabled;

    public NetInterceptor(String prefix, boolean enabled) {
        // A null prefix becomes "net".
        this.prefix = prefix == null ? "net" : prefix;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Timing wraps proceed, so it counts the network and every interceptor after this one.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // If proceed throws, the exception passes up and nothing is logged.
        if (enabled) {
            TDLog.d("%s: %s %s -> %d (%d ms)", prefix, request.method(), request.url(), response.code(),
                    System.currentTimeMillis() - start);
        }
        return response;
    }
}
