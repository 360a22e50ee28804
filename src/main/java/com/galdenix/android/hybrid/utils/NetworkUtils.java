/*
 * Builds the OkHttp client and individual requests. The client caches responses on disk and
 * consults TokenAuthenticator on authentication challenges. It stores cookies in a CookieJarImpl
 * created with an accept-all policy, and it allows both modern TLS and plain HTTP connections.
 */
package com.galdenix.android.hybrid.utils;

import android.content.Context;

import com.galdenix.android.hybrid.cookie.CookieJarImpl;

import java.io.File;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetworkUtils {

    public static OkHttpClient createHttpClient(Context context, File cacheDirectory) {
        // 100 * 1024 * 1024 = 104,857,600 bytes is the most the disk cache may hold in
        // cacheDirectory.
        Cache cache = new Cache(cacheDirectory, 100 * 1024 * 1024); //100 MB

        return new OkHttpClient.Builder()
                .cache(cache)
                .authenticator(new HttpComponents.TokenAuthenticator())
                .cookieJar(new CookieJarImpl(null, CookiePolicy.ACCEPT_ALL))
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .build();
    }

    public static Request buildRequest(String url, String tag, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        // The tag is stored under the String.class key, so it can be read back with
        // request.tag(String.class).
        builder.tag(String.class, tag);
        addHeaders(builder, headers);
        return builder.build();
    }

    /**
     * Uses addHeader, which appends rather than replaces. A null map leaves the request with no
     * extra headers.
     */
    private static void addHeaders(Request.Builder builder, Map<String, String> headerMap) {
        if (headerMap == null) return;
        Iterator<Map.Entry<String, String>> it = headerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            builder.addHeader(next.getKey(), next.getValue());
        }
    }
}
