package us.renbenix.lite.adv.interstitial;

import android.app.Application;
import android.os.Looper;

import com.aiming.mdt.sdk.ad.AdLoad;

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
        AdvPGManager.getInstance().dauStatistic(app, 0);
        assertTrue(AdvController.getInstance().isIntersitialOpen());
        int before = AdLoad.getShowCount("icecream_interstitial");

        InterstitialManager.getInstance().preload(AdvConstants.UNIT_ID_INTERSTITIAL);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialManager.getInstance().show(app, AdvConstants.UNIT_ID_INTERSTITIAL);
        InterstitialManager.getInstance().show(app, AdvConstants.UNIT_ID_INTERSTITIAL);

        assertEquals(before + 1, AdLoad.getShowCount("icecream_interstitial"));
    }
}
