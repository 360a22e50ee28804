/*
 * Exercises DataManager.fetchPlacement against a test server that serves one offer under placement
 * p1. start() initializes the SDK and waits for it. fetch() clears result, fires a request and
 * polls until the callback stores either a PlacementResponse or an Exception, so each call sees
 * only its own answer. The tests cover the offline fallback to offers kept on disk, a server error
 * envelope and an HTTP error status.
 */
package com.galdenix.android.internal.data;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.internal.data.model.PlacementResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private GaldenixServer server;
    /**
     * Holds whatever the callback gave last: a PlacementResponse on success or the Exception on
     * failure. Null means no answer has come yet.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private final DataActionCallback<PlacementResponse> callback = new DataActionCallback<PlacementResponse>() {
        @Override
        public void onSucceed(PlacementResponse data) {
            result.set(data);
        }

        @Override
        public void onFailed(Exception e) {
            result.set(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
        server.offers.put("p1", GaldenixServer.offer("o1", "BANNER", "First offer", "http://click.example/o1"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private DataManager start() throws Exception {
        GaldeNix.sdkInitialize(RuntimeEnvironment.getApplication(), "app-key", null);
        GaldenixServer.await(GaldeNix::isSdkInitialized);
        return DataManager.getInstance();
    }

    private Object fetch(DataManager manager, String pid) throws Exception {
        // Cleared first, because otherwise the await below would return at once with the previous
        // fetch's answer.
        result.set(null);
        manager.fetchPlacement(pid, callback);
        GaldenixServer.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void offlineFetchFallsBackToTheOffersKeptOnDisk() throws Exception {
        PlacementResponse online = (PlacementResponse) fetch(start(), "p1");
        assertEquals("First offer", online.getOffers().get(0).getTitle());
        assertEquals("p1", online.getPid());

        // after a restart, offline: nothing in memory, the network call fails, the disk copy answers
        GaldenixServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device report itself as offline for the second start-up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // statistics uploads may land meanwhile; only offer requests count
        int requests = Collections.frequency(server.paths(), "/offer/list/v1");
        PlacementResponse offline = (PlacementResponse) fetch(start(), "p1");
        assertEquals("First offer", offline.getOffers().get(0).getTitle());
        assertEquals(requests, Collections.frequency(server.paths(), "/offer/list/v1"));
    }

    @Test
    public void errorEnvelopeFailsWithTheServerCodeAndHttpErrorWithTheStatus() throws Exception {
        DataManager manager = start();
        Object failed = fetch(manager, "unknown");
        assertTrue(String.valueOf(failed), failed instanceof GaldeNixException);
        // An error envelope's code 5 is returned as 0x4000 | 5 = 16389, together with the
        // envelope's message.
        assertEquals(0x4000 | 5, ((GaldeNixException) failed).getCode());
        assertEquals("no such placement", ((GaldeNixException) failed).getMessage());

        server.failOffers = true;
        failed = fetch(manager, "p1");
        // With failOffers set, the HTTP status 500 comes back as 0x2000 | 500 = 8192 + 500 = 8692,
        // a different category bit from the envelope case.
        assertEquals(0x2000 | 500, ((GaldeNixException) failed).getCode());
    }
}
