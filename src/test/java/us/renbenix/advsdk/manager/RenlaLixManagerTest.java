/*
 * Checks RenlaLixManager's waterfall and SDK start-up callbacks with two real network controls,
 * PGAdTimingControl and PGDuadControl, configured by the key passed to each. Every test records
 * listener events in mEvents and idles the main looper before asserting, because results are
 * posted there.
 */
package us.renbenix.advsdk.manager;

import android.app.Application;
import android.os.Looper;

import com.renlalix.adtiming.PGAdTimingControl;
import com.renlalix.duad.PGDuadControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.iinterface.ISdkRegisterListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenlaLixManagerTest {

    /**
     * Shared by the ad listener and the register listeners, so one list shows the order across
     * both kinds.
     */
    private final List<Object> mEvents = new ArrayList<>();

    /**
     * Records loads and failures only; clicks and rewards are ignored.
     */
    private final IPgInnerListener mListener = new IPgInnerListener() {
        @Override
        public void onAdLoaded(AbsPgNative nativeAd) {
            mEvents.add(nativeAd);
        }

        @Override
        public void onAdFailed(String msg) {
            mEvents.add(msg);
        }

        @Override
        public void onAdClicked(AbsPgNative nativeAd) {
        }

        @Override
        public void onRewardVideoSuccess(AbsPgNative nativeAd) {
        }
    };

    @Test
    public void waterfallFallsThroughAFailingNetworkToOneThatFills() {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager manager = RenlaLixManager.getInstance();
        manager.init(app);
        // AdTiming, first in the result banner's waterfall, cannot start without a key
        manager.addControl(new PGAdTimingControl(app, false, ""));
        // Only this control gets a non-empty key, so it is the one expected to fill.
        manager.addControl(new PGDuadControl(app, false, "du_app"));

        // Extras are null here.
        manager.loadAd(app, "C360Lite_004", null, mListener);
        shadowOf(Looper.getMainLooper()).idle();

        // One event only: the AdTiming failure does not reach the listener; the waterfall moves on
        // to the next network.
        assertEquals(1, mEvents.size());
        AbsPgNative ad = (AbsPgNative) mEvents.get(0);
        // 12 is also the key passed to addSDKListener for the late listener below.
        assertEquals(12, ad.getType());
        assertEquals("DU 1004", ad.getTitle());
        assertEquals("C360Lite_004", ad.getUnitId());
    }

    @Test
    public void waterfallWithoutAFillingNetworkFailsOnceAndUnknownUnitFails() {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager manager = RenlaLixManager.getInstance();
        manager.init(app);
        manager.addControl(new PGAdTimingControl(app, false, ""));
        // Both keys empty, so no network in the waterfall can fill.
        manager.addControl(new PGDuadControl(app, false, ""));

        manager.loadAd(app, "C360Lite_004", null, mListener);
        // An unknown unit id also reports a failure rather than staying silent.
        manager.loadAd(app, "C360Lite_999", null, mListener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, mEvents.size());
        // One failure message per loadAd call, no ad.
        assertTrue(mEvents.get(0) instanceof String && mEvents.get(1) instanceof String);
    }

    @Test
    public void sdkRegisterListenersHearTheirNetworksStart() {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager manager = RenlaLixManager.getInstance();
        manager.init(app);
        ISdkRegisterListener early = listener("early");
        // Registered before any control is added; it is still called once start-up finishes.
        manager.getSdkRegisterManager().addSDKListener("18", early);
        manager.addControl(new PGAdTimingControl(app, false, "key"));
        manager.addControl(new PGDuadControl(app, false, ""));
        // Registered after both controls are added; it is still called.
        manager.getSdkRegisterManager().addSDKListener("12", listener("late"));
        shadowOf(Looper.getMainLooper()).idle();

        // The early listener succeeds and the late one fails, and they are called in that order.
        assertEquals("[early ok, late failed]", mEvents.toString());
    }

    private ISdkRegisterListener listener(final String name) {
        return new ISdkRegisterListener() {
            @Override
            public void onRegisterSuccess() {
                mEvents.add(name + " ok");
            }

            @Override
            public void onResisterFailed() {
                mEvents.add(name + " failed");
            }
        };
    }
}
