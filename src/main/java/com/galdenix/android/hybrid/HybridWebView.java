/*
 * Wraps one WebView and routes its traffic through per-provider objects that bindProvider creates
 * and reset clears. init must run first, because every other method uses webView. Loads,
 * intercepted requests and page events are each dropped or left to the WebView when their handler
 * is null, so an unbound view still works as a plain browser. Bridge calls hop to the main thread,
 * and replies go back through evaluateJavascript. Both check destroyed, so a destroyed view takes
 * no more bridge traffic.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galdenix.android.hybrid.jsbridge.core.BridgeHandler;
import com.galdenix.android.hybrid.jsbridge.core.CallBackFunction;
import com.galdenix.android.hybrid.message.MessageRouter;
import com.galdenix.android.hybrid.route.RouteResolver;

import org.json.JSONObject;

/**
 * A WebView in a frame (error views are laid over it) that hands its events to the bound
 * {@link HybridProvider}: url loads go to the message router (galdenix:// messages, other schemes),
 * GET requests to the route handler (preload cache, then network), page events to the event
 * listener. Page script reaches the bridge handler as
 * {@code galdenixBridge.send(data, callbackId)}; the reply comes back as
 * {@code galdenixBridgeReply(callbackId, reply)}.
 */
public class HybridWebView extends FrameLayout {
    /**
     * The name page script uses to reach Bridge, and the object the reply call is made on.
     */
    static final String BRIDGE_NAME = "galdenixBridge";

    /**
     * Null until init runs, so every method that uses it needs init first.
     */
    WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageRouter messageRouter;
    private RouteResolver routeResolver;
    private WebEventListener eventListener;
    private BridgeHandler bridgeHandler;
    /**
     * Set by destroy, and read on the main thread by the bridge runnable and by Reply.
     */
    boolean destroyed;

    public HybridWebView(Context context) {
        super(context);
    }

    public void init() {
        webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with automatic window opening, this makes window.open reach onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new HybridClient());
        webView.setWebChromeClient(new HybridChromeClient());
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindProvider(HybridProvider provider) {
        ResourceHandlerFactory factory = provider.getHandlerFactory();
        // Both objects share the provider's handler factory; a second bind replaces all three
        // without unbinding the first.
        messageRouter = new MessageRouter(factory, provider.getMessageHandler());
        routeResolver = new RouteResolver(factory, provider.getRouter());
        eventListener = provider.getEventListener();
    }

    public void setBridgeHandle(BridgeHandler handler) {
        this.bridgeHandler = handler;
    }

    /**
     * True while the view is bound to a provider and not destroyed.
     */
    public boolean isAvailable() {
        return !destroyed && eventListener != null;
    }

    /**
     * Stops loading and unbinds the provider, so a pooled view sends no more events.
     */
    public void reset() {
        // The bridge handler and the WebView are kept, so the view can be bound again.
        webView.stopLoading();
        messageRouter = null;
        routeResolver = null;
        eventListener = null;
    }

    public void destroy() {
        // Set before the WebView is torn down, so bridge runnables and replies that are already
        // queued see it and stop.
        destroyed = true;
        removeView(webView);
        webView.destroy();
    }

    /**
     * Makes this view the target of a window.open whose transport message is given; null does
     * nothing.
     */
    public void setWebViewMessage(Message message) {
        // obj must be a WebView.WebViewTransport, or the cast throws; sending hands the opener
        // this view as the new window.
        if (message == null) return;
        ((WebView.WebViewTransport) message.obj).setWebView(webView);
        message.sendToTarget();
    }

    public void loadPageUrl(String url) {
        webView.loadUrl(url);
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * Goes back to the nearest earlier history entry whose url is not ignoredUrl; false when
     * there is none.
     */
    public boolean goBackIgnoring(String ignoredUrl) {
        // Example: history [A, X, B] at index 2 with X ignored skips i=1, stops at i=0 (A) and
        // moves 0-2 = -2 steps.
        WebBackForwardList list = webView.copyBackForwardList();
        for (int i = list.getCurrentIndex() - 1; i >= 0; i--) {
            if (!TextUtils.equals(ignoredUrl, list.getItemAtIndex(i).getUrl())) {
                webView.goBackOrForward(i - list.getCurrentIndex());
                return true;
            }
        }
        return false;
    }

    /**
     * Steps forward to the nearest later entry whose url is not ignoredUrl, 0 when there is none.
     */
    public int forwardSteps(String ignoredUrl) {
        // Example: history [A, X, B] at index 0 with X ignored skips i=1 and returns 2-0 = 2.
        WebBackForwardList list = webView.copyBackForwardList();
        for (int i = list.getCurrentIndex() + 1; i < list.getSize(); i++) {
            if (!TextUtils.equals(ignoredUrl, list.getItemAtIndex(i).getUrl())) {
                return i - list.getCurrentIndex();
            }
        }
        return 0;
    }

    public boolean goForwardIgnoring(String ignoredUrl) {
        int steps = forwardSteps(ignoredUrl);
        if (steps > 0) {
            webView.goBackOrForward(steps);
        }
        return steps > 0;
    }

    /**
     * False for 0 steps: there is no move.
     */
    public boolean canGoBackOrForward(int steps) {
        // Example: size 3 at index 1: steps -1 reaches 0 and is true; steps 2 reaches 3 and is
        // false.
        WebBackForwardList list = webView.copyBackForwardList();
        int target = list.getCurrentIndex() + steps;
        return steps != 0 && target >= 0 && target < list.getSize();
    }

    public void goBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reload();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    private class HybridClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True means the router took the url and the WebView does not load it; with no router,
            // every url loads normally.
            return messageRouter != null && messageRouter.dispatch(HybridWebView.this, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only GET requests are served: the hybrid client fetches without a body.
            if (routeResolver == null || !"GET".equalsIgnoreCase(request.getMethod())) {
                // A null return lets the WebView fetch the resource itself.
                return null;
            }
            return routeResolver.interceptRequest(HybridWebView.this, request.getUrl().toString(),
                    request.getRequestHeaders());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (eventListener == null) return;
            // The url change is reported before the start, so the listener knows the new url when
            // onPageStarted arrives.
            eventListener.onPageUrlChanged(HybridWebView.this, url);
            eventListener.onPageStarted(HybridWebView.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (eventListener != null) eventListener.onPageFinished(HybridWebView.this);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors are reported, so a failed subresource does not turn the page
            // into an error.
            if (eventListener != null && request.isForMainFrame()) {
                eventListener.onReceivedError(HybridWebView.this, error.getErrorCode(),
                        String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }

        /**
         * The page's renderer is gone, and the view with it.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // With a listener bound, tearing the view down is left to it; otherwise the view
            // destroys itself. Returning true tells the WebView the loss is handled, so the app
            // process is not ended.
            if (eventListener != null) eventListener.onPageDestroyed(HybridWebView.this);
            else destroy();
            return true;
        }
    }

    private class HybridChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (eventListener != null) eventListener.onPageProgress(HybridWebView.this, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // False declines the new window. True promises that resultMsg will be sent later, for
            // example through setWebViewMessage.
            if (eventListener == null) return false;
            eventListener.onCreateWindow(HybridWebView.this, isDialog, isUserGesture, resultMsg);
            return true;
        }
    }

    /**
     * Called by page script on a WebView thread; the handler runs on the main thread.
     */
    private class Bridge {
        /**
         * Only methods with this annotation are visible to page script.
         */
        @JavascriptInterface
        public void send(final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both are checked when the runnable runs, not when it is posted, so a handler
                    // removed or a view destroyed in between is respected.
                    if (bridgeHandler != null && !destroyed) {
                        bridgeHandler.handler(data, new Reply(callbackId));
                    }
                }
            });
        }
    }

    private class Reply implements CallBackFunction {
        private final String callbackId;

        Reply(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onCallBack(String data) {
            if (destroyed) return;
            // JSONObject.quote turns both values into escaped JS string literals, and the window
            // check skips the call on pages that define no reply function. Like other WebView
            // calls, this belongs on the main thread.
            webView.evaluateJavascript("window.galdenixBridgeReply && galdenixBridgeReply("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")", null);
        }
    }
}
