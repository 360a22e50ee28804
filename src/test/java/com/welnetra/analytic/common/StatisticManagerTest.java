/*
 * Checks the statistics pipeline from recording to upload against a mock server: records are
 * written to a work file, rolled into a stash by an alarm or by a forced roll, and posted in
 * size-limited batches. Each upload run ends by writing a timestamp under the model name into
 * shared preferences, and the helpers wait on that value to know that a run has finished. The
 * queued server replies, three failures and then two successes, fix which runs keep files in the
 * stash and which clear it.
 */
package com.welnetra.analytic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.welnetra.WelnetraState;
import com.welnetra.analytic.common.impl.ActionRecord;
import com.welnetra.analytic.common.model.PkgDataModel;
import com.welnetra.base.component.AppContextHolder;
import com.welnetra.base.component.MainThreadPoster;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {
    /**
     * Key used both for the report config and for the last-upload timestamp in
     * "statistic_settings".
     */
    private static final String NAME = PkgDataModel.class.getName();

    /**
     * Idles the main looper on every pass so posted callbacks run, and fails with "timed out"
     * after 10 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the directory does not exist yet, which happens before the
        // first write; treating that as empty lets the waits keep polling.
        return files == null ? new File[0] : files;
    }

    private static ActionRecord record(String id, boolean forceRoll) {
        ActionRecord record = new ActionRecord("test", "event");
        record.put("id", id);
        record.setForceRoll(forceRoll);
        return record;
    }

    /** Upload runs end with event 3002, which stores the time under the model's name. */
    private static void waitForUploadRun(Application app, long before) throws InterruptedException {
        waitFor(() -> app.getSharedPreferences("statistic_settings", 0).getLong(NAME, 0L) > before);
    }

    /**
     * Returns 0 before any upload run has stored a time.
     */
    private static long lastUpload(Application app) {
        return app.getSharedPreferences("statistic_settings", 0).getLong(NAME, 0L);
    }

    /**
     * Counts the entries in the "data" array, one per stored record.
     */
    private static int records(RecordedRequest request) throws Exception {
        return new JSONObject(request.getBody().readUtf8()).getJSONArray("data").length();
    }

    @Test
    public void recordsRollAndUploadInBatches() throws Exception {
        // Clears shared state so that an earlier test cannot leave a configured manager behind.
        WelnetraState.reset();
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.start(0);
        // Replies are served in order: the alarm run and the "b" and "c" runs get 500, and the two
        // posts of the "d" run get 200.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));

        AppContextHolder.init(app);
        MainThreadPoster.open();
        StatisticManager manager = StatisticManager.createInstance("app", "token");
        // One stored line costs 2 bytes a character; the limit fits two and a half.
        long cost = 2L * (record("a", false).toString().length() - 1);
        manager.applyConfig(StatisticManagerConfig.newBuilder()
                .setHost("http://" + server.getHostName() + ":" + server.getPort())
                .setScheduleInterval(1000L)
                .setMaxSizePerUpload(cost * 5 / 2)
                .setChannel("ch")
                .addReportConfig(NAME, ReportConfig.newBuilder().setUploadInterval(0L).build())
                .build());

        File base = new File(app.getFilesDir(), "statistic/PKG");
        File work = new File(base, "work");
        File stash = new File(base, "stash");

        // A record lands in the work file, and an alarm rolls it one roll interval later.
        manager.recordInfo(NAME, record("a", false));
        // The file must exist and also be non-empty, because it may be created before the line is
        // flushed.
        waitFor(() -> files(work).length == 1 && files(work)[0].length() > 0);
        String content = new String(Files.readAllBytes(files(work)[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(content.contains("\"id\":\"a\"") && content.endsWith("\n"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The roll alarm is expected one schedule interval, 1000 ms, from now, with 100 ms of
        // tolerance for the time spent waiting.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs(), 100);

        // Taken before firing so the wait only succeeds on a timestamp written by this run.
        long before = lastUpload(app);
        alarms.fireAlarm(alarm);
        waitForUploadRun(app, before);
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", first.getMethod());
        assertEquals("/log/upload/v1", first.getPath());
        JSONObject body = new JSONObject(first.getBody().readUtf8());
        assertEquals("token", body.getJSONObject("header").getString("secret"));
        assertEquals("ch", body.getJSONObject("header").getString("channel"));
        assertEquals("a", body.getJSONArray("data").getJSONObject(0).getJSONObject("params").getString("id"));
        // The server failed: the rolled file stays in the stash.
        assertEquals(0, files(work).length);
        assertEquals(1, files(stash).length);

        // Forced rolls add a file each; every run posts all stashed files in batches of up to the
        // limit, the last file of a batch going past it.
        int[][] expected = {{2}, {3}, {3, 1}};
        String[] ids = {"b", "c", "d"};
        for (int i = 0; i < ids.length; i++) {
            before = lastUpload(app);
            // Lets the millisecond clock move on, so the next run's timestamp is strictly greater
            // than before.
            Thread.sleep(5);
            manager.recordInfo(NAME, record(ids[i], true));
            waitForUploadRun(app, before);
            for (int n : expected[i]) {
                assertEquals(n, records(server.takeRequest(5, TimeUnit.SECONDS)));
            }
        }
        // The two successful posts of the last run removed every stashed file.
        assertEquals(0, files(stash).length);
        server.shutdown();
    }
}
