/*
 * Checks that one preloaded interstitial, with only the AdTiming network registered, is shown
 * once. A second show without a new preload adds nothing. The show count is read only after any
 * leftover ad has been cleared, so it measures only this test's preload.
 */
package us.renbenix.lite.adv.interstitial;

import android.app.Application;
import android.os.Looper;

import com.aiming.mdt.sdk.ad.AdLoad;

import com.renlalix.adtiming.PGAdTimingControl;
import us.renbenix.advsdk.manager.RenlaLixManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.manager.AdvPGManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    @Test
    public void preloadedInterstitialIsShownOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // AdTiming alone: the interstitial unit falls through the networks not set up to it
        RenlaLixManager.getInstance().init(app);
        RenlaLixManager.getInstance().addControl(new PGAdTimingControl(app, false, "icecream_adtiming_key"));
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial switch must be on, or the shows below would say nothing about
        // preloading.
        assertTrue(AdvController.getInstance().isIntersitialOpen());
        // shows what an earlier test of this sandbox left loaded
        InterstitialManager.getInstance().show(app, AdvConstants.UNIT_ID_INTERSTITIAL);
        // Baseline taken after the clearing show.
        int before = AdLoad.getShowCount("icecream_interstitial");

        InterstitialManager.getInstance().preload(AdvConstants.UNIT_ID_INTERSTITIAL);
        shadowOf(Looper.getMainLooper()).idle();
        // Two shows follow one preload; the count rises by one, so the second show finds nothing
        // to show.
        InterstitialManager.getInstance().show(app, AdvConstants.UNIT_ID_INTERSTITIAL);
        InterstitialManager.getInstance().show(app, AdvConstants.UNIT_ID_INTERSTITIAL);

        assertEquals(before + 1, AdLoad.getShowCount("icecream_interstitial"));
    }
}
