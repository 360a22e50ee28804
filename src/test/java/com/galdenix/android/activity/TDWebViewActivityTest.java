/*
 * Drives the click-through into TDWebViewActivity. startSdk resets the web runtime's statics,
 * swaps in a dispatcher that serves a false browser config, HTML pages and CSS resources, and
 * waits until the SDK has started. click calls setUrl and builds the activity from the intent that
 * was started. The tests then play the web engine's part by calling the WebViewClient's callbacks
 * and the JavaScript bridge themselves, and check tabs, the progress bar, the error view, toasts
 * and whether the activity finishes.
 */
package com.galdenix.android.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.R;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.hybrid.HybridViewPool;
import com.galdenix.android.internal.ShopController;
import com.galdenix.android.utils.SdkInitializer;
import com.galdenix.android.utils.fragment.FragmentManagerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The click-through from ShopController.setUrl to the in-app browser, on the SDK's test server
 * (configured without the system-browser option). A Robolectric WebView loads nothing itself: the
 * tests call its clients the way the web engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class TDWebViewActivityTest {
    /**
     * Shut down after each test, which also resets the SDK's shared state.
     */
    private GaldenixServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startSdk(app);
    }

    /**
     * Starts the SDK on its test server, configured without the system-browser option and serving
     * /page* as HTML and /res* as CSS (/res*slow* half a second late).
     */
    public static GaldenixServer startSdk(Application app) throws Exception {
        // the web runtime's singletons of an earlier test hold that test's application
        Field initialized = SdkInitializer.class.getDeclaredField("initialized");
        // A static field, so it is set with a null receiver.
        initialized.setAccessible(true);
        initialized.set(null, false);
        Field manager = HybridManager.class.getDeclaredField("INSTANCE");
        manager.setAccessible(true);
        manager.set(null, null);
        Field pool = HybridViewPool.class.getDeclaredField("instanceRef");
        pool.setAccessible(true);
        ((AtomicReference<?>) pool.get(null)).set(null);

        // The constructor has already written the meta-data and reset the singletons. Its
        // dispatcher is then replaced, so here bodies stays empty and offers is never read.
        final GaldenixServer server = new GaldenixServer();
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (server.requests) {
                    server.requests.add(request);
                }
                // No statistic host is named here.
                if (path.equals("/host/list/v1")) {
                    return ok("{\"hosts\":[{\"name\":\"config\",\"url\":\"" + server.base() + "\"},{\"name\":\"offer\",\"url\":\""
                            + server.base() + "\"}]}");
                }
                if (path.equals("/config/list/v1")) {
                    // False, so a click goes to the in-app browser and not to the system browser.
                    return ok("{\"configs\":[{\"name\":\"isOpenWithSystemBrowser\",\"value\":false}]}");
                }
                // Echoes the path without its slash: "/page1" becomes
                // "<html><body>page1</body></html>".
                if (path.startsWith("/page")) {
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                            .setBody("<html><body>" + path.substring(1) + "</body></html>");
                }
                if (path.startsWith("/res")) {
                    // Only a path containing "slow" is delayed, by 500 ms.
                    return new MockResponse().setHeader("Content-Type", "text/css").setBody("body{}")
                            .setBodyDelay(path.contains("slow") ? 500 : 0, TimeUnit.MILLISECONDS);
                }
                return ok("{}");
            }
        });
        GaldeNix.sdkInitialize(app, "app-key", null);
        // Later clicks need the SDK to have started.
        GaldenixServer.await(GaldeNix::isSdkInitialized);
        return server;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    /** A creative click: setUrl, then the activity the provider starts. */
    private ActivityController<TDWebViewActivity> click(String url) {
        ShopController.getInstance().setUrl(app, url);
        // Takes the intent off the shadow application's queue, so each click consumes its own.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertEquals(TDWebViewActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the first tab already exists.
        return Robolectric.buildActivity(TDWebViewActivity.class, started).setup();
    }

    private static TDWebViewFragment top(TDWebViewActivity activity) {
        return (TDWebViewFragment) FragmentManagerUtils.getTopFragment(activity.getSupportFragmentManager());
    }

    private static WebView web(TDWebViewFragment tab) {
        // The tab's webView is a container whose first child is the real WebView.
        return (WebView) tab.webView.getChildAt(0);
    }

    /**
     * Stands in for the engine's request for a main-frame GET with no gesture and no headers.
     */
    public static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static void idle() {
        // Runs tasks already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickOpensTheInAppBrowserOnItsUrlAndThePageComesThroughTheHybridClient() throws Exception {
        String url = server.base() + "/page1";
        TDWebViewActivity activity = click(url).get();

        TDWebViewFragment tab = top(activity);
        WebView web = web(tab);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The tab counter shows 1 for a single open tab.
        assertEquals("1", ((TextView) tab.getView().findViewById(R.id.td_tv_tab_num)).getText().toString());

        // the engine asks for the page: the hybrid client fetches it from the server
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(url));
        assertEquals("text/html", page.getMimeType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = page.getData();
        // Reads until -1, byte by byte, to compare the whole page.
        for (int b; (b = in.read()) != -1; ) body.write(b);
        assertEquals("<html><body>page1</body></html>", body.toString("UTF-8"));

        // the page's load shows the progress bar until it has finished
        WebViewClient client = shadowOf(web).getWebViewClient();
        View bar = tab.getView().findViewById(R.id.pb_loading_bar);
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onPageFinished(web, url);
        // INVISIBLE rather than GONE, so the bar keeps its space.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesATabThenTheActivity() throws Exception {
        ActivityController<TDWebViewActivity> controller = click(server.base() + "/page1");
        TDWebViewActivity activity = controller.get();
        TDWebViewFragment first = top(activity);
        // Runs the first tab's posted work that falls within a second before the second URL
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new intent with key_url opens a second tab in the same activity and hides the first.
        controller.newIntent(new Intent().putExtra("key_url", server.base() + "/page2"));
        idle();
        TDWebViewFragment second = top(activity);
        assertEquals(server.base() + "/page2", shadowOf(web(second)).getLastLoadedUrl());
        assertEquals(2, FragmentManagerUtils.getFragments(activity.getSupportFragmentManager()).size());
        assertTrue(first.isHidden());

        // With two tabs, back removes the top one and shows the first again.
        activity.onBackPressed();
        idle();
        assertEquals(1, FragmentManagerUtils.getFragments(activity.getSupportFragmentManager()).size());
        assertEquals(first, top(activity));
        assertFalse(first.isHidden());
        assertFalse(activity.isFinishing());

        // With one tab left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageMessagesShowAToastAnswerTheBridgeAndCloseGoesBack() throws Exception {
        TDWebViewActivity activity = click(server.base() + "/page1").get();
        WebView web = web(top(activity));

        // The message's query is decoded, so %20 becomes a space in the toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "galdenix://ui/toast/show?msg=Hello%20there"));
        assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
        // A message without a module or without a host is consumed; one to an unknown target is not.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "galdenix://ui/show"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "galdenix:///toast/show"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "galdenix://other/toast/show"));

        // The page script reaches the SDK through the interface named galdenixBridge.
        Object bridge = shadowOf(web).getJavascriptInterface("galdenixBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        // Needed because the bridge's class need not be public, and a reflective call on such a
        // class fails without it.
        send.setAccessible(true);
        send.invoke(bridge, "{\"method\":\"toast\",\"data\":{\"msg\":\"from script\"}}", "cb0");
        // The toast appears only after this idle, so the bridge's work runs through the main
        // looper.
        idle();
        assertEquals("from script", ShadowToast.getTextOfLatestToast());
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        // The reply is JavaScript that carries the callback id in quotes and the result JSON as an
        // escaped string, hence \"code\":0.
        assertTrue(reply, reply.contains("\"cb0\"") && reply.contains("\\\"code\\\":0"));
        send.invoke(bridge, "{\"method\":\"saveData\",\"data\":{\"key\":\"k\"}}", "cb1");
        idle();
        reply = shadowOf(web).getLastEvaluatedJavascript();
        // saveData without the rest of its data answers code 1 with "empty param".
        assertTrue(reply, reply.contains("\"cb1\"") && reply.contains("\\\"code\\\":1") && reply.contains("empty param"));

        send.invoke(bridge, "{\"method\":\"close\",\"data\":{}}", "cb2");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreachablePageShowsTheErrorViewAndRetryReturnsToLoading() throws Exception {
        // Starting and then stopping a server yields a URL whose port nothing listens on.
        MockWebServer gone = new MockWebServer();
        gone.start();
        String url = gone.url("/gone").toString();
        gone.shutdown();
        TDWebViewActivity activity = click(url).get();
        TDWebViewFragment tab = top(activity);
        WebView web = web(tab);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the hybrid client cannot fetch it, so the engine loads it itself and fails
        assertNull(client.shouldInterceptRequest(web, request(url)));
        client.onReceivedError(web, request(url), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        View error = tab.errorPageController.getErrorView();
        // The error view is attached and shows the engine's description, while the loading view is
        // GONE.
        assertNotNull(error.getParent());
        assertEquals("net::ERR_CONNECTION_REFUSED", ((TextView) error.findViewById(R.id.td_tv_error)).getText().toString());
        assertEquals(View.GONE, tab.loadingView.getVisibility());

        // Retry detaches the error view and shows the loading view again.
        error.findViewById(R.id.bt_retry).performClick();
        assertNull(error.getParent());
        assertEquals(View.VISIBLE, tab.loadingView.getVisibility());
    }

    @Test
    public void aDeepLinkOpensItsTargetInTheInAppBrowser() throws Exception {
        String target = server.base() + "/page3";
        // the link's path is the target's query, encrypted with the key the activity names
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes("UTF-8"), "AES"));
        // Two lower-case hex digits per byte; for example the byte -1 becomes "ff".
        StringBuilder hex = new StringBuilder();
        // Uri.encode escapes the target's ':' and '/' so the whole URL stays a single query value.
        for (byte b : cipher.doFinal(("open?url=" + Uri.encode(target)).getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }

        // handleDeepLink reports the link as handled and starts TDDeepLinkActivity.
        assertTrue(GaldeNix.handleDeepLink(app, "tdlink://us.renbenix.icecream/" + hex));
        Intent link = shadowOf(app).getNextStartedActivity();
        TDDeepLinkActivity deepLink = Robolectric.buildActivity(TDDeepLinkActivity.class, link).setup().get();
        idle();
        // The deep-link activity only forwards the link and then finishes.
        assertTrue(deepLink.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TDWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(target, started.getStringExtra("key_url"));
    }
}
