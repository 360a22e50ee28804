/*
 * Checks that SDK start-up reads a push config cached in shared preferences by an earlier run, and
 * posts that config's appId to the host it names. Each test resets WelnetraState and starts a
 * fresh GaldenixServer, which is shut down afterwards. The test seeds the cache before
 * sdkInitialize and waits for the config request. It then waits for the rest of start-up before
 * reading the recorded body.
 */
package com.galdenix.android.internal;

import android.app.Application;

import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.internal.data.ConfigController;
import com.welnetra.WelnetraState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlchemyInitializerTest {
    private GaldenixServer server;

    @Before
    public void setUp() throws Exception {
        // WelnetraState is static, so it is reset before each test to keep push state from
        // carrying over between tests in the same process.
        WelnetraState.reset();
        server = new GaldenixServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void startUpStartsPushWithTheConfiguredAppIdAndHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the config of an earlier run, as the config list left it
        app.getSharedPreferences("config_pref", 0).edit().putString("config_cache_key",
                "{\"pushConfigs\":{\"appId\":\"push-app\",\"host\":\"" + server.base() + "/service\",\"isPushEnabled\":true}}")
                .commit();
        // The cache is committed before sdkInitialize so start-up finds it. Its host points at the
        // test server's /service path, which is why the request lands on /service/config.
        GaldeNix.sdkInitialize(app, "app-key", null);
        GaldenixServer.await(() -> server.paths().contains("/service/config"));
        // start-up goes on with the config and the first statistics; the test ends after them
        GaldenixServer.await(() -> ConfigController.getInstance().isOpenWithSystemBrowser()
                && server.paths().contains("/log/upload/v1"));

        // bodies is in the same order as paths(), so the index of /service/config picks that
        // request's body.
        JSONObject request = new JSONObject(server.bodies.get(server.paths().indexOf("/service/config")));
        assertEquals("push-app", request.getString("appId"));
    }
}
