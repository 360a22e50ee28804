/*
 * Checks that showing a creative through GaldeNix ends in a statistics upload to the local
 * GaldenixServer, with the expected header fields and the placement and offer ids in its data.
 * Each test clears welnetra's process state and starts a fresh server. The test then initialises
 * the SDK, loads and shows a creative for a placement the server offers, and fires queued alarms
 * until the upload appears and its stash file is deleted. The uploaded helper reads the server's
 * recorded requests under the same lock the test relies on for the server's own writes.
 */
package com.galdenix.android.statistic;

import android.app.AlarmManager;
import android.app.Application;
import android.view.View;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.creative.CreativeViewDelegate;
import com.galdenix.android.creative.CreativeViewListener;
import com.welnetra.WelnetraState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticUploadTest {
    private GaldenixServer server;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the server is built, so statistics state left by an earlier test
        // in the same process cannot pick up this test's server or data directory.
        WelnetraState.reset();
        server = new GaldenixServer();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down after every test frees it for the next test's fresh instance.
        server.shutdown();
    }

    /** The upload that carries a record of the given action, or null. */
    private JSONObject uploaded(String action) throws Exception {
        // The lock on requests covers bodies too: the two lists are read in parallel, so index i
        // of one must belong to index i of the other.
        synchronized (server.requests) {
            for (int i = 0; i < server.bodies.size(); i++) {
                if ("/log/upload/v1".equals(server.requests.get(i).getPath())) {
                    JSONObject body = new JSONObject(server.bodies.get(i));
                    // The action name is matched with its quotes in the serialised data array, so
                    // "adShowed" matches a whole JSON string and not a longer one such as
                    // "adShowedX".
                    if (body.getJSONArray("data").toString().contains("\"" + action + "\"")) {
                        return body;
                    }
                }
            }
        }
        // Null means no matching upload has arrived yet; callers poll until it is non-null.
        return null;
    }

    @Test
    public void creativeShowIsRecordedAsBusinessEventAndUploadedWithAppIdAndSecret() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Placement pid-1 maps to offer o-1, and both ids are asserted in the uploaded record at
        // the end.
        server.offers.put("pid-1", GaldenixServer.offer("o-1", "BANNER", "Summer", "https://example.org/o1"));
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
        // Loading a creative before this flag is set would run against an SDK that is not ready,
        // so the test blocks on the success callback first.
        GaldenixServer.await(initialized::get);

        final CreativeViewDelegate delegate = new CreativeViewDelegate(app);
        final AtomicBoolean shown = new AtomicBoolean();
        delegate.setCreateListener(new CreativeViewListener() {
            @Override
            public void onCreativeLoaded(View view) {
                // performShow is called from the load callback, and its boolean result becomes the
                // condition the test waits on next.
                shown.set(delegate.performShow());
            }

            @Override
            public void onCreativeError(GaldeNixException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCreativeShowed(View view) {
            }

            @Override
            public void onCreativeClicked(View view) {
            }

            @Override
            public void onCreativeClosed(View view) {
            }
        });
        delegate.loadCreative(CreativeRequest.builder().placementId("pid-1").build());
        GaldenixServer.await(shown::get);
        // a business event rolls its table's work file at once; written while the table still
        // loads, it waits in the work file for the roll alarm, which rolls only the tables queued
        // before it rang: it rings until the record is uploaded
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        GaldenixServer.await(() -> {
            // An alarm is fired only while the upload is still missing and one is queued, and the
            // check repeats on every poll, because firing one alarm may schedule the next.
            if (uploaded("adShowed") == null && alarms.peekNextScheduledAlarm() != null) {
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            }
            return uploaded("adShowed") != null;
        });
        // the server took the batch: its file leaves the stash
        final File stash = new File(app.getFilesDir(), "statistic/EBD/stash");
        // File.list returns null when the directory does not exist, so a missing stash counts the
        // same as an empty one.
        GaldenixServer.await(() -> stash.list() == null || stash.list().length == 0);

        JSONObject body = uploaded("adShowed");
        // The header values are compared literally against fixed strings.
        assertEquals("ecpUrRwOkcwXolh3s2NxePTjA==", body.getJSONObject("header").getString("appId"));
        assertEquals("YOUR_STATISTIC_TOKEN", body.getJSONObject("header").getString("secret"));
        String record = body.getJSONArray("data").toString();
        // Passing the record as the assertion message puts the whole data array in the failure
        // output.
        assertTrue(record, record.contains("\"pid\":\"pid-1\"") && record.contains("\"offerId\":\"o-1\""));
    }
}
