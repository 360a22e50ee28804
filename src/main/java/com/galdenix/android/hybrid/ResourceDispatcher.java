/*
 * Answers WebView requests from HybridManager's preload cache first and otherwise loads them
 * through OkHttpWebRequester. It also records the current http(s) page URL as the loader's
 * referer.
 */
package com.galdenix.android.hybrid;

import android.support.annotation.NonNull;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;

import java.util.Map;

/**
 * Dispatch all request from Webview, and then deal with it.
 */
public class ResourceDispatcher {
    private OkHttpWebRequester resourceLoader;

    public ResourceDispatcher(HybridRuntime runtime) {
        resourceLoader = new OkHttpWebRequester(runtime);
    }

    private WebResourceResponse getFromMemoryCache(String url) {
        WebResourceResponse webResourceResponse = HybridManager.getInstance().getCachedResponse(url);
        if (webResourceResponse != null) {
            resourceLoader.logInfo("from memory cache: %s", url);
        }
        return webResourceResponse;
    }

    public final WebResourceResponse interceptRequest(String url) {
        WebResourceResponse cached = getFromMemoryCache(url);
        // A cache hit is logged and returned; a miss goes to the network loader.
        return cached == null ? resourceLoader.load(url) : cached;
    }

    public void preloadUrl(String url) {
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url))
            return;

        // The setter is skipped when the URL already equals the current referer.
        if (resourceLoader.getReferer().equals(url)) return;
        resourceLoader.setReferer(url);
    }


    public final WebResourceResponse interceptRequestWithHeaders(String url, @NonNull Map<String, String> headers) {
        WebResourceResponse cached = getFromMemoryCache(url);
        return cached == null ? resourceLoader.loadWithHeaders(url, headers) : cached;
    }
}
