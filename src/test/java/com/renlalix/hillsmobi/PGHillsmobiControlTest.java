/*
 * Exercises the Hillsmobi control: a native ad rendered with a MediaView and a working click, an
 * interstitial that shows once, a load with an empty placement, and the privacy switch chosen by
 * the default locale. The manager is initialised before a new control's initSdk in every test, and
 * the locale test builds further controls of its own.
 */
package com.renlalix.hillsmobi;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hillsmobi.HillsmobiSDK;
import com.hillsmobi.nativead.MediaView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import us.renbenix.advsdk.NetworkLoad;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.renlalix.RenlaLixViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PGHillsmobiControlTest {

    private final NetworkLoad mLoad = new NetworkLoad();
    private PGHillsmobiControl mControl;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager.getInstance().init(app);
        // The control is built in setUp, after the manager's init, rather than as a field
        // initialiser.
        mControl = new PGHillsmobiControl(app, false, "hm_app");
        mControl.initSdk(null);
    }

    @Test
    public void nativeRendersThroughTheUnitsLayoutWithMediaViewAndClicks() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "native", "hm_native", AdvConstants.UNIT_ID_RESULT_BANNER, null);
        // Ads from this network report type 25.
        assertEquals(25, ad.getType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        int shows = HillsmobiSDK.getShowCount("hm_native");

        RenlaLixViewFactory.create(activity, ad, container, AdvConstants.UNIT_ID_RESULT_BANNER).initViewWithData();

        assertEquals(1, container.getChildCount());
        assertEquals("Hillsmobi hm_native", ((TextView) container.findViewById(R.id.adv_title)).getText().toString());
        assertTrue(((ViewGroup) container.findViewById(R.id.adv_video)).getChildAt(0) instanceof MediaView);
        assertEquals(shows + 1, HillsmobiSDK.getShowCount("hm_native"));
        container.findViewById(R.id.adv_btn).performClick();
        assertEquals("click", mLoad.events.get(mLoad.events.size() - 1));
    }

    @Test
    public void interstitialIsShownOnceAndEmptyPlacementFails() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "interstitial", "hm_inter", AdvConstants.UNIT_ID_INTERSTITIAL, null);
        assertTrue(ad.isInterstialFormat());
        ad.showInterstial(RuntimeEnvironment.getApplication());
        ad.showInterstial(RuntimeEnvironment.getApplication());
        assertEquals(1, HillsmobiSDK.getShowCount("hm_inter"));

        // An empty placement makes load return the String "no fill" rather than an ad.
        assertEquals("no fill", mLoad.load(mControl, "interstitial", "", AdvConstants.UNIT_ID_INTERSTITIAL, null));
    }

    @Test
    public void privacyAuthorizationIsSwitchedOffInTheEuOnly() {
        // The default locale is saved and restored in finally, so the change cannot leak into
        // later tests even if an assertion fails.
        Locale locale = Locale.getDefault();
        try {
            // A German default locale must leave authorization off, a US one must leave it on.
            assertFalse(startAndCheckGdpr(Locale.GERMANY));
            assertTrue(startAndCheckGdpr(Locale.US));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private boolean startAndCheckGdpr(Locale locale) {
        Locale.setDefault(locale);
        // The flag is set to true first, so a false result can only come from initSdk switching it
        // off.
        HillsmobiSDK.getInstance().setPrivacyAuthorization(true);
        new PGHillsmobiControl(RuntimeEnvironment.getApplication(), false, "hm_app").initSdk(null);
        // Idling runs whatever initSdk posted to the main thread before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        return HillsmobiSDK.getInstance().isPrivacyAuthorization();
    }
}
