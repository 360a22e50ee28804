/*
 * Checks SDK start-up end to end against a GaldenixServer created fresh for each test and shut
 * down after it. The first test starts the SDK by hand, pumps the main looper until the callback
 * and the server's config have both arrived, and then reads the recorded requests and the shared
 * preferences the SDK wrote. The second test lets the content provider start the SDK instead and
 * checks which app id it sent.
 */
package com.galdenix.android;

import android.app.Application;

import com.galdenix.android.internal.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GaldeNixTest {
    private GaldenixServer server;

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sdkInitializeCallsBackOnceThenFetchesHostsAndConfigAndCachesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger succeeded = new AtomicInteger();
        GaldeNix.sdkInitialize(app, "app-key", new ActionCallback() {
            @Override
            public void onSucceed() {
                succeeded.incrementAndGet();
            }

            @Override
            public void onFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        GaldenixServer.await(() -> succeeded.get() == 1 && GaldeNix.isSdkInitialized());
        // The config arrives after the success callback, so waiting on the callback alone would
        // race it. Boolean.TRUE.equals also holds while the key is still absent and get returns
        // null.
        GaldenixServer.await(() -> Boolean.TRUE.equals(DataManager.getInstance().getConfig().get("isOpenWithSystemBrowser")));

        assertEquals(1, succeeded.get());
        List<String> paths = server.paths();
        int host = paths.indexOf("/host/list/v1");
        // indexOf gives -1 for a path that was never requested, so a missing config request fails
        // too: host 0 < -1 is false.
        assertTrue(paths.toString(), host >= 0 && host < paths.indexOf("/config/list/v1"));
        // Bodies are index-aligned with paths, so this is the host-list request's own body,
        // carrying the app key as appId.
        assertTrue(server.bodies.get(host), server.bodies.get(host).contains("\"appId\":\"app-key\""));
        // the host list the server gave is kept, so the config went to the server it named
        assertTrue(app.getSharedPreferences("host_pref", 0).getString("host_cache_key", "").contains(server.base()));
        // the device number and serial number are kept apart
        assertEquals("dn-1", app.getSharedPreferences("GALDENIX%PREF_FLAGS", 0).getString("info_dn", null));
        assertEquals("sn-1", app.getSharedPreferences("GALDENIX%PREF_FLAGS", 0).getString("info_sn", null));
    }

    @Test
    public void theProviderTheSystemCreatesStartsTheSdkWithTheManifestsAppId() throws Exception {
        Robolectric.buildContentProvider(TDInitProvider.class).create();
        // The provider's start is asynchronous, so this waits until the host request has actually
        // been recorded before reading its body.
        GaldenixServer.await(() -> GaldeNix.isSdkInitialized() && server.paths().contains("/host/list/v1"));

        String hosts = server.bodies.get(server.paths().indexOf("/host/list/v1"));
        // The app id here comes from the provider, not from any call in this test.
        assertTrue(hosts, hosts.contains("\"appId\":\"icecream_creative_app\""));
    }
}
