/*
 * Provides a fake SDK backend built on MockWebServer. Its dispatcher records every request
 * together with its body and answers by path with the SDK's JSON envelope. The constructor starts
 * the server, points the app's meta-data at it and clears the SDK's singletons through reflection,
 * so it must run before the SDK is initialized. Tests then pump the main looper with await, read
 * what was sent through paths or bodies, and call shutdown afterwards. The offers and failOffers
 * fields may be changed while the SDK is running.
 */
package com.galdenix.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galdenix.android.internal.ShopController;
import com.welnetra.WelnetraState;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The creative SDK's server for tests: a MockWebServer on loopback that the SDK reaches through
 * the BaseUrl / CrashEndpoint meta-data settings. It answers host/list, config/list and
 * offer/list in the {code,msg,data} envelope (offers per placement id as tests set them) and
 * serves a PNG under /img/. Each instance starts the SDK afresh (its singletons cleared).
 */
public class GaldenixServer {
    /**
     * One server per instance, on its own random loopback port.
     */
    public final MockWebServer server = new MockWebServer();
    /**
     * Written on the dispatcher thread and read by the test thread, always under the lock on this
     * list; bodies.get(i) is the body of requests.get(i).
     */
    public final List<RecordedRequest> requests = new ArrayList<>();
    public final List<String> bodies = new ArrayList<>();
    /** placement id -> offers JSON array; absent -> {code:5} error envelope. */
    public final Map<String, String> offers = new HashMap<>();
    /**
     * Read on the dispatcher thread, so volatile lets a test switch it mid-run.
     */
    public volatile boolean failOffers;
    /**
     * Captured before the SDK can install its own handler, and restored in shutdown.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    /** Taken once: MockWebServer.url waits on the lock shutdown holds while it waits for the answers. */
    private String base;

    public GaldenixServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Reading the body consumes its buffer, so it is read exactly once and the text is
                // shared by the record and by answer.
                String body = request.getBody().readUtf8();
                synchronized (requests) {
                    requests.add(request);
                    bodies.add(body);
                }
                return answer(request.getPath(), body);
            }
        });
        // The server must be started before url can report its port.
        server.start();
        String url = server.url("/").toString();
        base = url.substring(0, url.length() - 1);
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info held by Robolectric's shadow package manager, which is where the
        // SDK reads its meta-data.
        ApplicationInfo ai = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        ai.metaData.putString("com.galdenix.android.BaseUrl", base());
        ai.metaData.putString("com.galdenix.android.CrashEndpoint", base() + "/crash");
        reset();
    }

    public String base() {
        return base;
    }

    /**
     * Builds one offer's JSON. Values are pasted in unescaped, so they must not contain quotes or
     * backslashes. The image URL uses the token IMG in place of the server base because this
     * method is static; for id "b1" it is "IMG/img/b1.png", which answer turns into base() +
     * "/img/b1.png".
     */
    public static String offer(String id, String type, String title, String click) {
        return "{\"offerId\":\"" + id + "\",\"assetType\":\"" + type + "\",\"tId\":\"t1\",\"asset\":{\"title\":\"" + title
                + "\",\"content\":\"content of " + title + "\",\"images\":{\"main\":{\"url\":\"" + "IMG/img/" + id
                + ".png\"}},\"action\":{\"urlType\":\"outer\",\"url\":\"" + click + "\"}}}";
    }

    private MockResponse answer(String path, String body) {
        // Every /img/ path gets the same 32x24 opaque PNG, whatever name is asked for.
        if (path.startsWith("/img/")) {
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
        }
        // The switch matches the whole path, so a path that has a query string falls to default.
        switch (path) {
            case "/host/list/v1":
                // All three hosts point back here, so every later request of the SDK also reaches
                // this dispatcher.
                return ok("{\"dn\":\"dn-1\",\"countryCode\":\"DE\",\"hosts\":[{\"name\":\"config\",\"url\":\"" + base()
                        + "\"},{\"name\":\"offer\",\"url\":\"" + base() + "\"},{\"name\":\"statistic\",\"url\":\"" + base() + "\"}]}");
            case "/config/list/v1":
                return ok("{\"sn\":\"sn-1\",\"configs\":[{\"name\":\"isOpenWithSystemBrowser\",\"value\":true}]}");
            case "/offer/list/v1":
                // A plain 500 with no envelope is sent for every placement.
                if (failOffers) {
                    return new MockResponse().setResponseCode(500);
                }
                // Matches on the quoted pid, so the key "banner" does not match a body holding
                // "pid":"banner_pid". HashMap order decides which entry wins if two keys match.
                for (Map.Entry<String, String> e : offers.entrySet()) {
                    if (body.contains("\"pid\":\"" + e.getKey() + "\"")) {
                        return ok("{\"offers\":[" + e.getValue().replace("IMG", base()) + "]}");
                    }
                }
                // An unknown placement still gets HTTP 200; only the envelope's code 5 and the
                // missing data mark it as a failure.
                return new MockResponse().setBody("{\"code\":5,\"msg\":\"no such placement\"}");
            default:
                // Statistics, crash and any other path get success with no data.
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}");
        }
    }

    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    /**
     * Copies the paths under the lock, so callers can iterate the result while the dispatcher
     * keeps adding.
     */
    public List<String> paths() {
        List<String> paths = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                paths.add(r.getPath());
            }
        }
        return paths;
    }

    /** Also drops the statistics manager the SDK started (its data dir, main-thread poster and singletons), which other tests start afresh. */
    public void shutdown() throws Exception {
        server.shutdown();
        // Undoes any default handler the SDK installed, so the next test starts from the JVM's
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        WelnetraState.reset();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any pumping, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // idleFor advances the main looper's clock and runs the tasks that become due. The
            // real sleep gives background threads, such as network calls, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The SDK keeps process-wide singletons; each test starts it from nothing (and may again, as after a restart). */
    public static void reset() throws Exception {
        // Returns the controller to state 0 with no thread, handlers, context or app key, and
        // empties its observer and module collections. The next sdkInitialize then goes through
        // the whole start again.
        ShopController controller = ShopController.getInstance();
        set(controller, "mCurrentState", 0);
        set(controller, "handlerThread", null);
        set(controller, "controllerHandler", null);
        set(controller, "mMainHandler", null);
        set(controller, "mContext", null);
        set(controller, "appKey", null);
        ((java.util.Collection<?>) get(controller, "mObservers")).clear();
        ((java.util.Collection<?>) get(controller, "modules")).clear();
        set(Class.forName("com.galdenix.android.internal.data.DataManager"), "INSTANCE", null);
        set(Class.forName("com.galdenix.android.internal.data.DataManager"), "mainHandler", null);
        set(Class.forName("com.galdenix.android.internal.data.ConfigController"), "INSTANCE", null);
        set(Class.forName("com.galdenix.android.data.DevicePrefs"), "INSTANCE", null);
        set(Class.forName("com.galdenix.android.bugsnag.Client"), "client", null);
        set(Class.forName("com.galdenix.android.push.PushManager").getMethod("getInstance").invoke(null), "mContext", null);
    }

    /**
     * getDeclaredField sees only fields declared on cls itself, not inherited ones, so each name
     * must be declared on the runtime class of its target.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // A Class target means a static field, which is set with a null receiver.
        if (target instanceof Class) {
            field((Class<?>) target, name).set(null, value);
        } else {
            field(target.getClass(), name).set(target, value);
        }
    }
}
