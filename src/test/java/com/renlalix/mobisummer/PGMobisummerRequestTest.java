/*
 * Drives a full mediation load for network 29 against the local GaldenixServer and records every
 * loaded ad or failure message in order. The load helper registers the control, requests a unit,
 * and waits for the first event. Tests then check the ad built from a served creative, the failure
 * passed on when nothing is offered, and the hand-over to PubNative for a banner unit.
 */
package com.renlalix.mobisummer;

import android.app.Application;

import com.galdenix.android.GaldenixServer;
import com.renlalix.pubnative.PGPubNativeControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.manager.RenlaLixManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Network 29 in the mediation: the result bottom banner unit's first network. */
@RunWith(RobolectricTestRunner.class)
public class PGMobisummerRequestTest {
    private GaldenixServer server;
    /**
     * JUnit creates a new test instance per method, so this list starts empty in every test.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Only loads and failures are recorded, as AbsPgNative or String respectively; click and
     * reward callbacks are ignored.
     */
    private final IPgInnerListener listener = new IPgInnerListener() {
        @Override
        public void onAdLoaded(AbsPgNative nativeAd) {
            events.add(nativeAd);
        }

        @Override
        public void onAdFailed(String msg) {
            events.add(msg);
        }

        @Override
        public void onAdClicked(AbsPgNative nativeAd) {
        }

        @Override
        public void onRewardVideoSuccess(AbsPgNative nativeAd) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void load() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager manager = RenlaLixManager.getInstance();
        manager.init(app);
        manager.addControl(new PGMobisummerControl(app, false, "app-key"));
        manager.loadAd(app, "C360Lite_004", null, listener);
        // The wait ends at the first event, whether an ad or a failure.
        GaldenixServer.await(() -> !events.isEmpty());
    }

    @Test
    public void servesTheCreativeAsANativeWithItsTitleTextAndImage() throws Exception {
        // The offer is keyed by placement. The ad's description is derived as "content of " plus
        // the title, and its image URL as the server base plus "/img/" plus the offer id, so m1
        // gives base + "/img/m1.png".
        server.offers.put("icecream_result_creative", GaldenixServer.offer("m1", "NATIVE", "Creative title", "http://click.example/m1"));
        load();

        AbsPgNative ad = (AbsPgNative) events.get(0);
        assertEquals(29, ad.getType());
        assertEquals("C360Lite_004", ad.getUnitId());
        assertEquals("Creative title", ad.getTitle());
        assertEquals("content of Creative title", ad.getDesc());
        assertEquals(server.base() + "/img/m1.png", ad.getImageUrl());
    }

    @Test
    public void aPlacementWithoutCreativesPassesTheUnitOn() throws Exception {
        // With no offer on the server, the only event is the failure message naming the unit.
        load();
        // DU, next in the waterfall, is not registered here
        assertEquals("[no fill for C360Lite_004]", events.toString());
    }

    @Test
    public void aBannerWithoutCreativesWaitsForTheNetworkLoadingAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager manager = RenlaLixManager.getInstance();
        manager.init(app);
        manager.addControl(new PGMobisummerControl(app, false, "app-key"));
        // PubNative is registered after network 29, so unit C360Lite_006 can move on to it.
        manager.addControl(new PGPubNativeControl(app, false, "token"));
        manager.loadAd(app, "C360Lite_006", null, listener);
        GaldenixServer.await(() -> !events.isEmpty());
        // the creative SDK reports its failure twice: the second must not end PubNative's step
        assertEquals(1, events.size());
        Object ad = events.get(0);
        // The ad, or the failure message, is put in the assertion message. Type 33 identifies the
        // PubNative ad.
        assertTrue(String.valueOf(ad), ad instanceof AbsPgNative && ((AbsPgNative) ad).getType() == 33);
    }
}
