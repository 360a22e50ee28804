/*
 * Exercises ImageLoader over a real OkHttpClient against a MockWebServer, with an ImageCache built
 * on the test application. The listener writes each callback into events, and awaitEvents pumps
 * the main looper until enough have arrived. The first test loads a PNG over the network and then
 * gets it again from the cache with no new request. The second test sends an undecodable 404 body
 * and expects an error.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.galdenix.android.internal.data.local.ImageCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creative image loader as DataManager joins it: OkHttp plus the two-level ImageCache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private final MockWebServer server = new MockWebServer();
    private ImageLoader loader;

    private final List<String> events = new ArrayList<>();
    private Bitmap delivered;

    /**
     * Tells an immediate answer from a later one by isImmediate, and records the error's message.
     */
    private final ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
        @Override
        public void onError(Exception error) {
            events.add("error " + error.getMessage());
        }

        @Override
        public void onDrawableResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            events.add("drawable");
        }

        @Override
        public void onBitmapResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            events.add(isImmediate ? "immediate" : "loaded");
            // Without this check, a later call with no bitmap would clear one that was already
            // delivered.
            if (response.getBitmap() != null) {
                delivered = response.getBitmap();
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // A new cache each test, so the first get always misses.
        loader = new ImageLoader(new OkHttpClient(), new ImageCache(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsOverNetworkThenServesFromCache() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        // One queued response; the test expects the server to be asked exactly once.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        String url = server.url("/creative.png").toString();

        // 0, 0 passes no size to the loader, and the check below expects the 40-pixel source width
        // back.
        loader.get(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        // A miss gives an immediate callback first and the loaded one later.
        awaitEvents(2);
        assertEquals("[immediate, loaded]", events.toString());
        assertNotNull(delivered);
        assertEquals(40, delivered.getWidth());

        events.clear();
        delivered = null;
        // A hit answers synchronously, so events holds only "immediate" without any looper
        // pumping.
        ImageLoader.ImageContainer cached = loader.get(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        assertEquals("[immediate]", events.toString());
        assertNotNull(cached.getBitmap());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void undecodableBodyReportsError() throws Exception {
        // The 404 body is plain text, so the loader reports a decode failure, not an HTTP error.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));

        ImageLoader.ImageContainer container =
                loader.get(server.url("/missing.png").toString(), listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        awaitEvents(2);
        assertEquals("[immediate, error parse bitmap fail]", events.toString());
        assertNull(container.getBitmap());
    }

    private void awaitEvents(int count) throws InterruptedException {
        // At most 100 rounds of a 20 ms real sleep plus 100 ms of looper time, about 2 s of real
        // time.
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("events: " + events, events.size() >= count);
    }
}
