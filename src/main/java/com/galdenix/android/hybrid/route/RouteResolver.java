/*
 * Passes intercepted WebView requests straight to the RouteHandler given at construction and
 * returns its WebResourceResponse unchanged.
 */
package com.galdenix.android.hybrid.route;

import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.HybridWebView;
import com.galdenix.android.hybrid.ResourceHandlerFactory;

import java.util.Map;

public class RouteResolver {
    private final ResourceHandlerFactory mFactory;
    private final RouteHandler routeHandler;

    public RouteResolver(@NonNull ResourceHandlerFactory factory, @NonNull RouteHandler handler) {
        this.mFactory = factory;
        this.routeHandler = handler;
    }


    /**
     * All choice of response happens in the handler; this method adds no filtering or fallback of
     * its own.
     */
    public WebResourceResponse interceptRequest(HybridWebView webView, String url, Map<String, String> headers) {
        return this.routeHandler.handleRequest(webView, url, headers);
    }
}
