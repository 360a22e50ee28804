/*
 * Base runtime for the hybrid layer. It holds the application context and an OkHttp client whose
 * cache lives in getHybridCacheDir, and it builds WebResourceResponse objects. Subclasses supply
 * logging, statistics reporting and main-thread posting. The constructor calls getHybridCacheDir,
 * which can call the abstract log and reportStatistic before a subclass constructor body has run.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.utils.NetworkUtils;
import com.galdenix.android.internal.Validate;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * HybridRuntime is an runtime object.
 * It provides the context, the HTTP client and the cache dir of the hybrid environment.
 */
public abstract class HybridRuntime {
    protected final Context context;
    private OkHttpClient httpClient;

    public HybridRuntime(Context appContext) {
        Validate.notNull(appContext, "context");
        // The application context is preferred so no Activity is held; the given context is kept
        // only when getApplicationContext returns null.
        Context application = appContext.getApplicationContext();
        if (application == null) {
            this.context = appContext;
        } else {
            this.context = application;
        }

        // The client is built from the original argument, not this.context.
        httpClient = NetworkUtils.createHttpClient(appContext, getHybridCacheDir());
    }

    public WebResourceResponse createResponse(String fileType, String encoding, InputStream data, Map<String, String> responseHeaders) {
        WebResourceResponse resourceResponse = new WebResourceResponse(fileType, encoding, data);

        // Response headers are applied only on API 21 and above and are dropped below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse.setResponseHeaders(responseHeaders);
        }
        return resourceResponse;
    }

    public abstract void log(String tag, int level, String message);

    public abstract void reportStatistic(String statisticType, int errorCode);

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public File getHybridCacheDir() {
        // Tries the external cache first and falls back to the internal cache when mkdir fails;
        // mkdir creates only the last path level.
        String cacheDirStr = context.getExternalCacheDir() + "/HybridCache/";
        File cacheDir = new File(cacheDirStr);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdir()) {
                log("Hybrid_SonicRuntime", Log.ERROR, "getHybridCacheDir error:make dir(" + cacheDir.getAbsolutePath() + ") fail!");
                //use context.getCacheDir() as hybrid cache dir
                cacheDirStr = context.getCacheDir() + "/HybridCache/";
                cacheDir = new File(cacheDirStr);
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdir()) {
                        log("Hybrid_SonicRuntime", Log.ERROR, "getHybridCacheDir error:make dir(" + cacheDir.getAbsolutePath() + ") fail!");
                        // When both directories fail, error code -1003 is reported with the path
                        // as the statistic type, and the missing directory is still returned.
                        reportStatistic(cacheDirStr, -1003);
                    }
                }
            }
        }
        return cacheDir;
    }

    public Context getContext() {
        return context;
    }

    public abstract void postToMainDelayed(Runnable runnable, long delay);
}
