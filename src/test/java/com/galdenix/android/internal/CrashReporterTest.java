/*
 * Checks the crash handler the SDK installs at start-up. It sends a report to /crash only for a
 * throwable thrown in SDK code, and it passes every throwable on to the handler that was in place
 * before. setUp installs a recording default handler before sdkInitialize, so the SDK's handler
 * wraps it. The test then calls the installed handler directly, once for each crash.
 */
package com.galdenix.android.internal;

import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldenixServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private GaldenixServer server;
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
        // Installed before start-up, so this lambda is the previous handler that the SDK's handler
        // passes throwables on to. passedOn collects whatever reaches it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sdkCrashIsDeliveredAndOthersAreOnlyPassedOn() throws Exception {
        // start-up runs the CrashReporter module with the app key as channel
        GaldeNix.sdkInitialize(RuntimeEnvironment.getApplication(), "channel-1", null);
        GaldenixServer.await(GaldeNix::isSdkInitialized);
        // Read after isSdkInitialized, so this is the handler the SDK put in place over the
        // recording one.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        // thrown here, in com.galdenix.android (and not in com.welnetra)
        RuntimeException sdkCrash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), sdkCrash);
        RuntimeException appCrash = new RuntimeException("app");
        // The stack trace is replaced with a single frame in a class outside com.galdenix.android,
        // so this crash counts as the app's and must not be reported.
        appCrash.setStackTrace(new StackTraceElement[]{new StackTraceElement("us.renbenix.icecream.X", "run", "X.java", 1)});
        handler.uncaughtException(Thread.currentThread(), appCrash);

        int crash = server.paths().indexOf("/crash");
        // indexOf equal to lastIndexOf means /crash was sent only once, which was for the SDK
        // crash. The report must name the exception class, message, channel and severity, and must
        // include a frame from this test.
        assertEquals(crash, server.paths().lastIndexOf("/crash"));
        String report = server.bodies.get(crash);
        assertTrue(report, report.contains("\"errorClass\":\"java.lang.RuntimeException\"") && report.contains("\"message\":\"boom\"")
                && report.contains("\"channel\":\"channel-1\"") && report.contains("\"severity\":\"error\"")
                && report.contains("CrashReporterTest"));
        // Both throwables reach the previous handler, whether or not they were reported.
        assertEquals(2, passedOn.size());
    }
}
