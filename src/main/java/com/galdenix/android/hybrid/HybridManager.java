/*
 * Process-wide hub for hybrid web views. As a WebEventListener it forwards page events to a
 * replaceable client. As a message observer it handles "toast" and "share" ui messages from pages.
 * As a route handler it decides which URLs leave the WebView as Android intents. WebView requests
 * go through a ResourceDispatcher, which checks the PreloadManager cache before the network.
 * init(context) must run before getContext, registerPlugins, onPageUrlChanged or handleRequest,
 * because it creates the runtime and dispatcher they use.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.message.MessageObserver;
import com.galdenix.android.hybrid.route.RouteHandler;
import com.galdenix.android.statistic.StatisticReporter;

import java.util.List;
import java.util.Map;

public class HybridManager implements WebEventListener, MessageObserver, RouteHandler {
    private static HybridManager INSTANCE;

    private final PreloadManager cache;
    private final WebEventListener defaultClient = new EmptyHybridClient();
    /**
     * Starts as the empty client, and setHybridClient maps null back to it.
     */
    private WebEventListener currentClient = defaultClient;
    private HybridRuntime runtime;
    private ResourceDispatcher resourceDispatcher;

    private HybridManager() {
        // Cookie acceptance is switched on once, when the singleton is first built.
        CookieManager.getInstance().setAcceptCookie(true);
        cache = new PreloadManager();
    }

    public static HybridManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HybridManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HybridManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent from the view's context. Launch failures, such as
     * no matching activity, are logged and reported but not rethrown.
     */
    private void openExternalLink(HybridWebView view, String url) {
        if (TextUtils.isEmpty(url))
            return;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            // Tells the client the page is finished once the link has been handed off.
            onPageFinished(view);
        } catch (Exception e) {
            TDLog.e("Handle share link error", e);
            StatisticReporter.logError(e);
        }
    }

    public final WebResourceResponse getCachedResponse(String url) {
        return cache.takeResponse(url);
    }

    public void setCacheListener(PreloadManager.PreloadListener listener) {
        cache.setListener(listener);
    }

    public void registerPlugins(PreloadRequest... plugins) {
        // getContext dereferences runtime, so this throws a NullPointerException if init has not
        // run.
        cache.start(this.getContext());
        cache.enqueue(plugins);
    }

    @Override
    public void onBackPressed() {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onBackPressed();
    }

    public void preload() {
        // Does nothing while the cache is idle; otherwise every pending preload is cancelled.
        if (isReady()) return;
        cache.cancelAll();
    }

    @Override
    public void onPageDestroyed(HybridWebView view) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onPageDestroyed(view);

    }

    public boolean isReady() {
        return cache.isIdle();
    }

    public Context getContext() {
        return runtime.getContext();
    }

    public HybridRuntime getRuntime() {
        return runtime;
    }

    public void init(Context context) {
        // A null context returns early and leaves the runtime and dispatcher unset.
        if (context == null) return;
        runtime = new AndroidHybridRuntime(context);
        // The dispatcher shares this runtime; a repeated init replaces both.
        resourceDispatcher = new ResourceDispatcher(runtime);
        CookieSyncManager.createInstance(context);
    }

    /**
     * Clears the view pool and releases the preload cache.
     */
    public void recycle() {
        // Idle pooled views are destroyed first, then the preload cache is released.
        HybridViewPool.getInstance().clear();
        cache.release();
    }

    public void setHybridClient(WebEventListener client) {
        if (client == null) {
            currentClient = defaultClient;
        } else {
            currentClient = client;
        }
    }

    @Override
    public boolean shouldHandleUrl(HybridWebView view, String url) {
        // For an unavailable view the URL is left to the WebView.
        if (!view.isAvailable()) {
            return false;
        }

        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // An activity is started only when one resolves the intent. The method still returns
            // true when none resolves or the launch fails, so the WebView never loads a non-http
            // URL itself.
            List<ResolveInfo> list = view.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                view.getContext().startActivity(intent);
                onPageFinished(view);
            }
        } catch (Exception e) {
            TDLog.e("Handle share link error", e);
            StatisticReporter.logError(e);
        }

        return true;
    }

    @Override
    public void onRouteMessage(HybridWebView web, HybridMessage message) {
    }

    @Override
    public void onUiMessage(HybridWebView web, HybridMessage message) {
        if (message.getModule() == null) return;
        // The null check above is needed because switching on a null String throws.
        switch (message.getModule()) {
            case "toast": {
                if ("show".equals(message.getAction())) {
                    // The msg parameter becomes the toast text; getParam may return null or "" for
                    // it.
                    Toast.makeText(web.getContext(), message.getParam("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case "share": {
                if ("show".equals(message.getAction())) {
                    // The url parameter is opened outside the WebView through openExternalLink.
                    String uri = message.getParam("url");
                    openExternalLink(web, uri);
                }
            }
            case "pay": {

            }
        }
    }

    @Override
    public void onPageStarted(HybridWebView view) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onPageStarted(view);
    }

    @Override
    public void onPageFinished(HybridWebView view) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onPageFinished(view);
    }

    @Override
    public void onPageUrlChanged(HybridWebView view, String url) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        // The new URL is recorded as the dispatcher's referer before the client hears of it; this
        // is skipped when the client is null.
        resourceDispatcher.preloadUrl(url);
        currentClient.onPageUrlChanged(view, url);
    }

    @Override
    public void onReceivedError(HybridWebView view, int errorCode, String description, String failUrl) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onReceivedError(view, errorCode, description, failUrl);
    }

    @Override
    public void onPageProgress(HybridWebView view, int newProgress) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onPageProgress(view, newProgress);
    }

    @Override
    public void onCreateWindow(HybridWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (currentClient == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
            return;
        }
        currentClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public WebResourceResponse handleRequest(HybridWebView view, String url, @Nullable Map<String, String> headers) {
        // On API 19 and below, a null return lets the WebView load the request itself.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return null;
        }

        // Requests without headers take the plain path; requests with headers have them passed on
        // to the loader.
        if (headers == null) {
            return resourceDispatcher.interceptRequest(url);
        }

        return resourceDispatcher.interceptRequestWithHeaders(url, headers);
    }

    @Override
    public void onResourceMessage(HybridWebView web, HybridMessage message) {

    }
}
