/*
 * Drives one push message end to end against a mock push server: app start-up fetches config and
 * registers a token, a GCM broadcast is routed through GcmIntentService into the notification
 * service, and tapping the notification reports an open. WorkCapturingJobScheduler collects the
 * intents that would be scheduled as job work, and the test hands them to
 * TestNotificationService.onHandleWork by hand, in order. TestNotificationService records opened
 * URIs in a static list that the final assertion reads.
 */
package com.welnetra.alchemy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.welnetra.alchemy.common.AlchemyApp;
import com.welnetra.alchemy.common.AlchemyOptions;
import com.welnetra.alchemy.push.gcm.GcmBroadcastReceiver;
import com.welnetra.alchemy.push.gcm.GcmIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushFlowTest.WorkCapturingJobScheduler.class)
public class PushFlowTest {
    /** Robolectric's JobScheduler drops work items; this one keeps the enqueued intents. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkCapturingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static so the test method can read what the shadow saw. It is a copy-on-write list
         * because enqueue may run off the test thread while the test polls it.
         */
        static final List<Intent> work = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is kept before delegating, so it is captured even though the shadowed
            // scheduler does not keep work items.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /**
     * Registered below under ACTION_NOTIFICATION so the library can find it as the app's
     * notification service.
     */
    public static class TestNotificationService extends AlchemyNotificationService {
        static final List<String> opened = new ArrayList<>();

        @Override
        protected boolean onPushOpen(Context context, AlchemyNotificationOpenResult result) {
            // Only the payload URI is kept; the last assertion expects exactly one entry.
            opened.add(result.payload.uri);
            return true;
        }

        @Override
        protected boolean onPushReceive(Context context, AlchemyNotificationReceivedResult result) {
            // Returns false, and after this call the test expects one shown notification with the
            // message's title.
            return false;
        }
    }

    /**
     * Reads the body once; a second read of the same RecordedRequest would find it already
     * consumed.
     */
    private static JSONObject json(RecordedRequest request) throws Exception {
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void registersThenShowsPushAndReportsItsOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> work = WorkCapturingJobScheduler.work;
        MockWebServer server = new MockWebServer();
        // Four identical replies, one for each expected request in order: config, installation,
        // receive report and open report; the final count check expects exactly four.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"senderId\":\"42\"}"));
        }
        server.start(0);
        ComponentName service = new ComponentName(app, TestNotificationService.class);
        // Without the service and its intent filter in the package manager, the notification
        // service could not be resolved.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(AlchemyNotificationService.ACTION_NOTIFICATION));

        // Start: the sender id comes from the push server, and the token goes back to it.
        AlchemyApp.initializeApp(app, AlchemyOptions.newBuilder("pushApp").channel("ch")
                .serverUrl(server.url("/service").toString()).build());
        // Each takeRequest waits up to 5 s and returns null on timeout, which would then fail with
        // a NullPointerException rather than an assertion.
        RecordedRequest config = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/service/config", config.getPath());
        assertEquals("pushApp", json(config).getString("appId"));
        JSONObject installation = json(server.takeRequest(5, TimeUnit.SECONDS));
        assertFalse(installation.getString("deviceToken").isEmpty());
        assertEquals("FCM", installation.getString("pushType"));
        assertEquals("ch", installation.getString("channel"));

        // A GCM message reaches the app's notification service through GcmIntentService.
        new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("push_id", "p1")
                .putExtra("data", "{\"title\":\"Hello\",\"body\":\"World\",\"uri\":\"https://example.org/x\"}"));
        // The receiver only starts GcmIntentService; the service has to be built and run by hand
        // with the captured intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        // Polls every 10 ms for up to 5 s because the hand-off to the job scheduler may happen on
        // another thread. If nothing arrives, work.get(0) throws.
        long end = System.currentTimeMillis() + 5000;
        while (work.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // One service instance handles both the receive work and, later, the open work.
        TestNotificationService notificationService = Robolectric.buildService(TestNotificationService.class).create().get();
        notificationService.onHandleWork(work.get(0));

        // The third queued reply answers this receive report.
        JSONObject received = json(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals("receive", received.getString("event"));
        assertEquals("p1", received.getString("pushId"));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Opening the notification comes back to the service as OPEN, which is reported.
        shown.get(0).contentIntent.send();
        // Sending the content intent only posts work; idling the main looper delivers it, so the
        // OPEN intent becomes the second captured work item.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, work.size());
        notificationService.onHandleWork(work.get(1));
        assertEquals(Collections.singletonList("https://example.org/x"), TestNotificationService.opened);
        JSONObject opened = json(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals("open", opened.getString("event"));
        // Exactly four requests means neither the receive nor the open was reported twice.
        assertTrue(server.getRequestCount() == 4);
        server.shutdown();
    }
}
