/*
 * Content provider used as a command channel: a caller sends update() with the path /init, /nav or
 * /preload and a ContentValues payload, and the matching handler runs in this provider's process.
 * Each handler makes sure the SDK core is initialized through authenticate(), which takes its
 * credentials from the key store built in onCreate. Init always initializes and then warms the
 * hybrid view pool. Nav and preload initialize only when the core is not yet up, then open a URL
 * or register preload requests.
 */
package com.galdenix.android.service;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.activity.TDWaitingNavDialog;
import com.galdenix.android.data.DevicePrefs;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.hybrid.PreloadManager;
import com.galdenix.android.hybrid.PreloadRequest;
import com.galdenix.android.internal.data.model.StaticResourceResponse;
import com.galdenix.android.service.impl.AppKeyStoreImpl;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.BrowserUtils;
import com.galdenix.android.utils.IdentityUtils;
import com.galdenix.android.utils.JsonUtils;
import com.galdenix.android.utils.SdkInitializer;

import java.util.List;

public class TDServiceProvider extends ContentProvider {
    /**
     * Context captured in onCreate and passed to every handler and to authenticate.
     */
    Context mContext;
    private AppKeyStore appKeyStore;

    private void initData(Context context) {
        DevicePrefs.getInstance(context)
                .saveSdkVersion();
    }

    private void handleInit(ContentValues values) {
        String appId;
        String appKey;
        try {

            // getAsBoolean returns null for an absent key, so the unboxing then throws, and the
            // catch below logs it and exits.
            boolean isDebugEnabled = values.getAsBoolean("key_is_debug_enabled");
            GaldeNix.setIsDebugEnabled(isDebugEnabled);

            appId = appKeyStore.getAppId();
            appKey = appKeyStore.getAppKey();

            // With isClickIntercept false, a successful init also installs the
            // WaitingDialogListener.
            if (authenticate(mContext, appId, appKey, false)) {
                String appUserId = IdentityUtils.getIdentity();
                TDLog.d("Current user:" + appUserId);
                initData(mContext);

                // A zero-delay post queues the warm-up on the main thread rather than running it
                // inside this update call.
                HybridManager.getInstance().getRuntime()
                        .postToMainDelayed(new InitTask(this), 0);

            }
        } catch (Throwable e) {
            // Any throwable from this block is logged, then System.exit(0) ends the whole process.
            StatisticReporter.logError(new Exception(e));
            System.exit(0);
        }
    }

    private void handleNav(ContentValues values) {
        String appId;
        String appKey;

        // Nav may arrive before init, so the core is initialized on demand; if that fails, the
        // navigation is dropped.
        if (!SdkInitializer.isInitialized()) {
            appId = appKeyStore.getAppId();
            appKey = appKeyStore.getAppKey();
            boolean info = authenticate(mContext, appId, appKey, true);
            if (!info) return;
        }
        // This read has no try around it, so a missing flag makes the unboxing throw out of
        // update().
        boolean isOpenUrlWithBrowser = values.getAsBoolean("key_is_open_url_with_browser");
        if (isOpenUrlWithBrowser) {
            String url = values.getAsString("key_url");
            BrowserUtils.openInBrowser(mContext, url);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key_url", values.getAsString("key_url"));

        TDWaitingNavDialog.dispatchNavIntent(mContext, intent);
    }

    private void handlePreload(ContentValues values) {
        String appId, appKey;

        // Same on-demand initialization as nav, which never installs the waiting-dialog listener.
        if (!SdkInitializer.isInitialized()) {
            appId = appKeyStore.getAppId();
            appKey = appKeyStore.getAppKey();
            boolean info = authenticate(mContext, appId, appKey, true);
            if (!info) return;
        }
        String data = values.getAsString("key_static_resource_data");
        List<StaticResourceResponse> staticResources = JsonUtils.fromJsonList(data, StaticResourceResponse.class);
        // A null or empty parse result skips preloading.
        if (staticResources != null && staticResources.size() != 0) {
            preloadResources(staticResources);
        }
    }

    /**
     * Turns each resource into a PreloadRequest of its web URL and resource at the same index,
     * then registers all of them in one call; for example, two resources give a two-element array.
     */
    private void preloadResources(List<StaticResourceResponse> staticResources) {
        PreloadRequest[] requests = new PreloadRequest[staticResources.size()];
        int length = staticResources.size();
        for (int i = 0; i < length; i++) {
            StaticResourceResponse resource = staticResources.get(i);
            PreloadRequest plugin = new PreloadRequest(resource.getWebUrl(), resource.getResource());
            requests[i] = plugin;
        }
        HybridManager.getInstance().registerPlugins(requests);
    }

    /**
     * Matches this process's pid against the running-process list, and returns null when no entry
     * matches.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        mContext = getContext();
        appKeyStore = AppKeyStoreImpl.create(mContext);

        // From Android P, the WebView processes of one app may not share a data directory, and
        // setDataDirectorySuffix must come before that process first uses WebView, so only the
        // :tdWeb process sets its suffix here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getContext().getPackageName() + ":tdWeb";
                if (processName.equals(getCurrentProcessName(getContext()))) {
                    WebView.setDataDirectorySuffix("tdweb");
                }
            } catch (Exception e) {
            }
        }

        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String path;
        // A null URI, path or values set, or an unknown path, does nothing; every case returns 0,
        // so the count says nothing about what ran.
        if (uri != null && uri.getPath() != null && values != null) {
            path = uri.getPath();
            switch (path) {
                case "/init":
                    handleInit(values);
                    break;
                case "/nav":
                    handleNav(values);
                    break;
                case "/preload":
                    handlePreload(values);
                    break;
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Returns initCore's result; only the init path, with isClickIntercept false, installs the
     * listener that dismisses the waiting dialog after preloading.
     */
    private boolean authenticate(Context mContext, String appId, String appKey, boolean isClickIntercept) {
        boolean initCoreResult = SdkInitializer.initCore(mContext, appId, appKey);
        if (initCoreResult && !isClickIntercept) {
            PreloadManager.PreloadListener listener = new WaitingDialogListener(this, mContext);
            HybridManager.getInstance().setCacheListener(listener);
        }
        return initCoreResult;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
