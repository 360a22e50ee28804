/*
 * Exercises the AdMob control: native ads for two units, a banner, and an interstitial, including
 * a load with an empty placement. The render helper loads a native ad and renders it through the
 * view factory. It also checks what every native layout shares: a single child, the title, and a
 * loaded banner image. The tests then check the layout type each unit id selects and the show
 * counter's increase.
 */
package com.renlalix.google;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advsdk.NetworkLoad;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.manager.AdvPGManager;
import us.renbenix.lite.adv.renlalix.RenlaLixViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PGGoogleControlTest {

    private final NetworkLoad mLoad = new NetworkLoad();
    private final PGGoogleControl mControl = new PGGoogleControl(RuntimeEnvironment.getApplication(), false, "app");
    private Activity mActivity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The ImageLoader singleton outlives a single test, so it is initialised only the first
        // time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        AdvPGManager.getInstance().dauStatistic(app, 0);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The helper returns the container so callers can check which ad view type the unit id chose.
     */
    private FrameLayout render(String unitId) {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "native", "ga_native", unitId, null);
        FrameLayout container = new FrameLayout(mActivity);
        RenlaLixViewFactory.create(mActivity, ad, container, unitId).initViewWithData();
        assertEquals(1, container.getChildCount());
        assertEquals("AdMob ga_native", ((TextView) container.findViewById(R.id.adv_title)).getText().toString());
        // A non-null drawable shows that the banner image was loaded and bound during
        // initViewWithData.
        assertNotNull(((ImageView) container.findViewById(R.id.adv_banner)).getDrawable());
        return container;
    }

    @Test
    public void installAndContentAdsRenderThroughTheirAdmobLayouts() {
        int shows = MobileAds.getShowCount("ga_native");
        // RESULT_BANNER selects the app-install layout and WIFI the content layout.
        FrameLayout install = render(AdvConstants.UNIT_ID_RESULT_BANNER);
        assertTrue(install.getChildAt(0) instanceof NativeAppInstallAdView);
        install.findViewById(R.id.adv_btn).performClick();
        // The last event is read, not a fixed index, because impression events come before the
        // click.
        assertEquals("click", mLoad.events.get(mLoad.events.size() - 1));

        FrameLayout content = render(AdvConstants.UNIT_ID_WIFI);
        assertTrue(content.getChildAt(0) instanceof NativeContentAdView);
        // Both renders use the ga_native placement, so two renders add 2 to its counter.
        assertEquals(shows + 2, MobileAds.getShowCount("ga_native"));
    }

    @Test
    public void bannerRendersThroughTheNormalLayoutIntoTheContainer() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "banner", "ga_banner", AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER, null);
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        int shows = MobileAds.getShowCount("ga_banner");

        RenlaLixViewFactory.create(mActivity, ad, container, AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER).initViewWithData();

        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(shows + 1, MobileAds.getShowCount("ga_banner"));
    }

    @Test
    public void interstitialIsShownOnceAndAnEmptyUnitFails() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "interstitial", "ga_inter", AdvConstants.UNIT_ID_INTERSTITIAL, null);
        ad.showInterstial(mActivity);
        ad.showInterstial(mActivity);
        assertEquals(1, MobileAds.getShowCount("ga_inter"));
        // A load with an empty placement returns the String "3" instead of an ad, which is why
        // load's result is compared as an Object.
        assertEquals("3", mLoad.load(mControl, "interstitial", "", AdvConstants.UNIT_ID_INTERSTITIAL, null));
    }
}
