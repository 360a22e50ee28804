/*
 * Checks that bringing an activity back to the foreground refetches the config list only once its
 * stored update time is older than the refresh interval. setUp clears FloatingViewManager's static
 * callbacksRegistered flag by reflection, so this test's Application gets the lifecycle callbacks
 * registered again. The test waits for start-up and the first config, then cycles an activity once
 * while the config is still fresh. It then backdates the stored update time and cycles the
 * activity again.
 */
package com.galdenix.android.push;

import android.app.Activity;
import android.app.Application;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.internal.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallbacksTest {
    private GaldenixServer server;

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
        Field registered = FloatingViewManager.class.getDeclaredField("callbacksRegistered");
        registered.setAccessible(true);
        // The field is static, hence the null target. Each test gets a new Application, so the
        // flag is cleared to let registration happen again.
        registered.set(null, false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private int configFetches() {
        // Counts config list requests. The first one is made during start-up.
        return Collections.frequency(server.paths(), "/config/list/v1");
    }

    @Test
    public void returningToTheForegroundRefreshesAnExpiredConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicBoolean initialized = new AtomicBoolean();
        GaldeNix.sdkInitialize(app, "app-key", new ActionCallback() {
            @Override
            public void onSucceed() {
                initialized.set(true);
            }

            @Override
            public void onFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Waiting for isOpenWithSystemBrowser in the config shows that the first config answer has
        // been stored, not just that start-up reported success.
        GaldenixServer.await(() -> initialized.get()
                && Boolean.TRUE.equals(DataManager.getInstance().getConfig().get("isOpenWithSystemBrowser")));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        activity.restart().resume();
        // A fixed wait is used because an absent request cannot be polled for. Any refresh started
        // by the resume has time to reach the server before the count is checked.
        Thread.sleep(300);
        assertEquals("still fresh", 1, configFetches());

        activity.pause().stop();
        // the config was fetched 13 hours ago: past its 12-hour refresh interval
        app.getSharedPreferences("config_pref", 0).edit()
                .putLong("config_update_time_key", System.currentTimeMillis() - Duration.ofHours(13).toMillis()).commit();
        activity.restart().resume();
        // Passes once the second fetch has arrived and its result has renewed the update time, so
        // isConfigExpired is false again.
        GaldenixServer.await(() -> configFetches() == 2 && !DataManager.getInstance().isConfigExpired());
    }
}
