/*
 * Single hook that answers an intercepted WebView request with a response for the given URL. The
 * headers may be null.
 */
package com.galdenix.android.hybrid.route;

import android.support.annotation.Nullable;
import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.HybridWebView;

import java.util.Map;

public interface RouteHandler {
    WebResourceResponse handleRequest(HybridWebView view, String url, @Nullable Map<String, String> headers);
}
