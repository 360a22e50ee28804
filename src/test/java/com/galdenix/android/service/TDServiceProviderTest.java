/*
 * Drives web resource preloading through the content provider's preload path. preload() writes a
 * JSON list of pages with their resources, and HybridManager fetches the resources with the page
 * as Referer. A pooled WebView's client then serves each resource once from memory before going
 * back to the network. The second test sets a shop URL while preloading is still running and
 * follows the waiting dialog until it is dismissed and opens TDWebViewActivity. setUp starts the
 * SDK through TDWebViewActivityTest.startSdk, which returns the test server.
 */
package com.galdenix.android.service;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.galdenix.android.GaldenixServer;
import com.galdenix.android.activity.TDWaitingNavDialog;
import com.galdenix.android.activity.TDWebViewActivity;
import com.galdenix.android.activity.TDWebViewActivityTest;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.hybrid.HybridViewPool;
import com.galdenix.android.internal.ShopController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TDServiceProviderTest {
    private GaldenixServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TDWebViewActivityTest.startSdk(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void preloadedResourcesAreServedOnceFromMemoryThenFromTheNetwork() throws Exception {
        String page = server.base() + "/page1";
        final String res = server.base() + "/res.css";
        preload(page, res);
        // isReady alone is not enough here: the resource request must also have been recorded
        // before its headers are read.
        GaldenixServer.await(() -> HybridManager.getInstance().isReady() && server.paths().contains("/res.css"));
        RecordedRequest fetched = server.requests.get(server.paths().indexOf("/res.css"));
        // requests is in the same order as paths(), so this is the recorded /res.css request.
        assertEquals(page, fetched.getHeader("Referer"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pooled view holds the WebView as its first child, and that WebView's client is the
        // one that intercepts resource loads.
        WebView web = (WebView) HybridViewPool.getInstance().acquireView(activity).getChildAt(0);
        WebResourceResponse cached = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, TDWebViewActivityTest.request(res));
        assertEquals("text/css", cached.getMimeType());
        // Still only one request, because the cached answer came from memory.
        assertEquals(1, Collections.frequency(server.paths(), "/res.css"));

        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, TDWebViewActivityTest.request(res));
        // The memory copy is used only once, so the second load goes to the server.
        assertEquals(2, Collections.frequency(server.paths(), "/res.css"));

        // a later round of preloads is loaded too
        preload(server.base() + "/page3", server.base() + "/res3.css");
        GaldenixServer.await(() -> HybridManager.getInstance().isReady() && server.paths().contains("/res3.css"));
    }

    private void preload(String page, String resource) {
        ContentValues values = new ContentValues();
        // key_static_resource_data is a JSON array of entries, each a webUrl with its resource
        // list. Here there is one page with one resource.
        values.put("key_static_resource_data", "[{\"webUrl\":\"" + page + "\",\"resource\":[\"" + resource + "\"]}]");
        app.getContentResolver().update(Uri.parse("content://us.renbenix.icecream.TDServiceProvider/preload"), values, null, null);
    }

    @Test
    public void aClickWhilePreloadingWaitsInTheDialogThenOpensTheUrl() throws Exception {
        String page = server.base() + "/page2";
        preload(page, server.base() + "/res-slow.css");
        // Checked right after the update, before the resource can be loaded, so the setUrl below
        // happens while preloading is still running.
        assertFalse(HybridManager.getInstance().isReady());

        ShopController.getInstance().setUrl(app, page);
        Intent waiting = shadowOf(app).getNextStartedActivity();
        // While preloading is not ready, setUrl starts the waiting dialog instead of the web
        // activity.
        assertEquals(TDWaitingNavDialog.class.getName(), waiting.getComponent().getClassName());
        ActivityController<TDWaitingNavDialog> dialog = Robolectric.buildActivity(TDWaitingNavDialog.class, waiting).setup();

        // the preload winds up and dismisses the dialog, which then opens the url
        GaldenixServer.await(() -> HybridManager.getInstance().isReady());
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        // The dismiss intent carries key_dismiss set to true, and newIntent delivers it to the
        // running dialog.
        assertTrue(dismiss.getBooleanExtra("key_dismiss", false));
        dialog.newIntent(dismiss);
        assertTrue(dialog.get().isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TDWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The URL reaches TDWebViewActivity under key_url.
        assertEquals(page, started.getStringExtra("key_url"));
        dialog.pause().stop().destroy();
    }
}
