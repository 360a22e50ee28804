/*
 * Covers the two ways a push reaches the user. A delayed push is scheduled through DelayManager as
 * an alarm and shown as a notification, whose click and delete intents go to PushActivity. A push
 * can also be opened through NotificationService. setUp clears DelayManager's static mManager so
 * it is built again for this test's Application, then initializes the SDK and waits until the
 * server's config has been applied. pushAlarms separates the push alarms from the statistics
 * alarms.
 */
package com.galdenix.android.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.local.PushData;
import com.google.gson.Gson;
import com.welnetra.alchemy.push.AlchemyNotificationOpenResult;
import com.welnetra.alchemy.push.AlchemyNotificationService;
import com.welnetra.alchemy.push.NotificationPayload;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private GaldenixServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
        app = RuntimeEnvironment.getApplication();
        Field manager = DelayManager.class.getDeclaredField("mManager");
        manager.setAccessible(true);
        // Static field, cleared so that getInstance builds a new manager with this test's
        // Application instead of reusing one from an earlier test.
        manager.set(null, null);
        final AtomicBoolean initialized = new AtomicBoolean();
        GaldeNix.sdkInitialize(app, "app-key", new ActionCallback() {
            @Override
            public void onSucceed() {
                initialized.set(true);
            }

            @Override
            public void onFailed(Exception e) {
                // Start-up must succeed, so a failure is turned into an AssertionError.
                throw new AssertionError(e);
            }
        });
        // the config the server gives opens links in the system browser
        GaldenixServer.await(() -> initialized.get() && ConfigController.getInstance().isOpenWithSystemBrowser());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void delayedPushFiresNotificationOnceRepeatedAndItsClickOpensTheLinkAndCancelsTheRepeat() throws Exception {
        PushData push = new Gson().fromJson("{\"id\":\"p1\",\"title\":\"Sale\",\"content\":\"Today only\",\"link\":\"https://example.org/sale\"}", PushData.class);
        // No delay is set on the model, so exactly one push alarm is scheduled and firing it shows
        // the notification straight away.
        DelayModel<PushData> model = new DelayModel<>();
        model.setData(push);
        DelayManager.getInstance(app).schedule(model);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = pushAlarms(alarms);
        assertEquals(1, scheduled.size());
        // fireAlarm delivers the alarm's intent to DelayNotificationReceiver. Idling the main
        // looper then lets the notification be posted.
        alarms.fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Sale", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // a push without delay is shown again ten minutes later, once
        scheduled = pushAlarms(alarms);
        assertEquals(1, scheduled.size());
        // 600000 ms = 10 × 60 × 1000 on the elapsed-realtime clock. The 1000 ms tolerance covers
        // the time spent since the alarm was set.
        assertEquals(SystemClock.elapsedRealtime() + 600000L, scheduled.get(0).getTriggerAtMs(), 1000);

        ActivityController<PushActivity> click = Robolectric.buildActivity(PushActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).create();
        assertEquals(Uri.parse("https://example.org/sale"), shadowOf(app).getNextStartedActivity().getData());
        // Opening the push removes the pending repeat alarm, and PushActivity finishes itself
        // after handing the link on.
        assertTrue(pushAlarms(alarms).isEmpty());
        assertTrue(click.get().isFinishing());

        // dismissing opens nothing
        ActivityController<PushActivity> cancel = Robolectric.buildActivity(PushActivity.class,
                shadowOf(shown.get(0).deleteIntent).getSavedIntent()).create();
        // The deleteIntent goes to the same activity but starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(cancel.get().isFinishing());
    }

    /** The statistics keep roll alarms of their own; these are the push ones. */
    private static List<ShadowAlarmManager.ScheduledAlarm> pushAlarms(ShadowAlarmManager alarms) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Push alarms are the ones whose intent targets DelayNotificationReceiver. Intents
            // without a component are skipped.
            if (intent.getComponent() != null && DelayNotificationReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    @Test
    public void openedAlchemyPushOpensItsUri() throws Exception {
        // welnetra hands pushes to the service the manifest declares for its action
        assertEquals(NotificationService.class.getName(), app.getPackageManager().queryIntentServices(
                new Intent(AlchemyNotificationService.ACTION_NOTIFICATION).setPackage(app.getPackageName()), 0)
                .get(0).serviceInfo.name);
        // The service is built through Robolectric so its create step has run before onPushOpen is
        // called.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        AlchemyNotificationOpenResult result = new AlchemyNotificationOpenResult();
        // Without a payload onPushOpen returns false. With a payload carrying a uri it returns
        // true and starts an activity for that uri.
        assertFalse(service.onPushOpen(app, result));
        result.payload = new NotificationPayload(new JSONObject("{\"push_id\":\"p2\",\"uri\":\"https://example.org/news\"}"));
        assertTrue(service.onPushOpen(app, result));
        assertEquals(Uri.parse("https://example.org/news"), shadowOf(app).getNextStartedActivity().getData());
    }
}
