/*
 * Checks PubNative ads through two paths. One is the app's provider for the result page's bottom
 * unit, which serves a PubNative banner of fixed width. The other is direct NetworkLoad rendering
 * of a medium rectangle and an interstitial. The image loader, manager and control are prepared
 * before every test, and the main looper is idled so their main-thread work has finished.
 */
package com.renlalix.pubnative;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.manager.RenlaLixManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advsdk.NetworkLoad;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.interstitial.AdvController;
import us.renbenix.lite.adv.manager.AdvPGManager;
import us.renbenix.lite.adv.renlalix.RenlaLixViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PGPubNativeControlTest {

    private final NetworkLoad mLoad = new NetworkLoad();
    private final PGPubNativeControl mControl = new PGPubNativeControl(RuntimeEnvironment.getApplication(), false, "token");
    private Activity mActivity;
    private IAdvData mData;

    @Before
    public void setUp() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // PubNative alone: the result page's bottom unit falls through the networks not set up to it
        RenlaLixManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The control must be registered with the manager for the provider's load to reach
        // PubNative.
        RenlaLixManager.getInstance().addControl(mControl);
        shadowOf(Looper.getMainLooper()).idle();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void resultPageBottomUnitShowsTheStrategysPubNativeBanner() {
        // The provider stores the loaded ad in mData. If nothing loads, mData stays null and the
        // test fails at showAdv with a NullPointerException.
        AdvController.getInstance().createResultPageBottomAdvProvider(mActivity).load(new IAdvLoadListener() {
            @Override
            public void onAdLoaded(IAdvData advData) {
                mData = advData;
            }

            @Override
            public void onAdClicked(IAdvData advData) {
            }

            @Override
            public void onError(IAdvError advError) {
            }
        });
        // The load callback arrives through the main looper, so it is idled before mData is used.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        // The placement name here is not passed by the test; it comes from the strategy behind the
        // provider.
        int shows = HyBid.getShowCount("icecream_pn_bottom");

        mData.showAdv(mActivity, container);

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PNBannerAdView);
        float density = mActivity.getResources().getDisplayMetrics().density;
        // The width is 320 dp turned into pixels and rounded half up. With density 1.5 that is 480
        // + 0.5 = 480.5, cast to 480; with density 2 it is 640.
        assertEquals((int) (320 * density + 0.5f), container.getChildAt(0).getLayoutParams().width);
        assertEquals(shows + 1, HyBid.getShowCount("icecream_pn_bottom"));
    }

    @Test
    public void resultBannerUnitGetsAMediumRectangle() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "banner", "pn_rect", AdvConstants.UNIT_ID_RESULT_BANNER, null);
        FrameLayout container = new FrameLayout(mActivity);

        // The RESULT_BANNER unit makes the factory render a medium rectangle instead of a standard
        // banner.
        RenlaLixViewFactory.create(mActivity, ad, container, AdvConstants.UNIT_ID_RESULT_BANNER).initViewWithData();

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PNMRectAdView);
    }

    @Test
    public void interstitialIsShownOnce() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "interstitial", "pn_inter", AdvConstants.UNIT_ID_INTERSTITIAL, null);
        Application app = RuntimeEnvironment.getApplication();
        // The second call must not count as another show.
        ad.showInterstial(app);
        ad.showInterstial(app);
        assertEquals(1, HyBid.getShowCount("pn_inter"));
    }
}
