/*
 * Exercises the Facebook Audience Network control through NetworkLoad and the view factory: SDK
 * registration, a banner placed through an extras map, a native rendered into a unit layout, and
 * an interstitial. Show counts come from a process-wide counter per placement. Tests therefore
 * read a baseline first and assert the increase, except for the interstitial placement, whose
 * count is asserted as an absolute value.
 */
package com.renlalix.facebook;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.renbenix.advsdk.NetworkLoad;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.ISdkRegisterListener;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.manager.AdvPGManager;
import us.renbenix.lite.adv.renlalix.RenlaLixViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PGFacebookControlTest {

    private final NetworkLoad mLoad = new NetworkLoad();
    /**
     * JUnit builds a new test instance per test method, so each test gets its own NetworkLoad with
     * an empty events list and its own control.
     */
    private final PGFacebookControl mControl = new PGFacebookControl(RuntimeEnvironment.getApplication(), false);
    private Activity mActivity;

    @Before
    public void setUp() {
        AdvPGManager.getInstance().dauStatistic(RuntimeEnvironment.getApplication(), 0);
        // A fully set-up activity is needed because views and containers in these tests take it as
        // their context.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void registrationReachesTheListenerForType1() {
        final List<String> events = new ArrayList<>();
        // The listener is registered under type key "1". Exactly one success is expected after the
        // main looper idles: no failure callback and no second delivery.
        RenlaLixManager.getInstance().getSdkRegisterManager().addSDKListener("1", new ISdkRegisterListener() {
            @Override
            public void onRegisterSuccess() {
                events.add("ok");
            }

            @Override
            public void onResisterFailed() {
                events.add("failed");
            }
        });
        // Registration results are delivered through the main looper, so it must be idled before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", events.toString());
    }

    @Test
    public void bannerGoesIntoTheContainerExtraAndItsImpressionIsNoClick() {
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        // The show count is a static counter per placement, so a baseline is taken before loading.
        int shows = AudienceNetworkAds.getShowCount("fb_banner");

        // The container travels in the extras map under the key "container", and the banner ends
        // up in it during load itself, with no view factory involved.
        mLoad.load(mControl, "banner", "fb_banner", AdvConstants.UNIT_ID_RESULT_BANNER,
                Collections.<String, Object>singletonMap("container", container));

        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(shows + 1, AudienceNetworkAds.getShowCount("fb_banner"));
        // The impression alone adds exactly one event; the click below adds the second, at index
        // 1.
        assertEquals(1, mLoad.events.size());
        container.getChildAt(0).performClick();
        assertEquals("click", mLoad.events.get(1));
    }

    @Test
    public void nativeRendersThroughTheUnitsLayoutWithAdChoicesAndMediaView() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "native", "fb_native", AdvConstants.UNIT_ID_WIFI, null);
        FrameLayout container = new FrameLayout(mActivity);
        int shows = AudienceNetworkAds.getShowCount("fb_native");

        RenlaLixViewFactory.create(mActivity, ad, container, AdvConstants.UNIT_ID_WIFI).initViewWithData();

        assertEquals(1, container.getChildCount());
        // The title combines network and placement id. The button text, AdChoices view and
        // MediaView each land in their own slot of the WIFI unit's layout.
        assertEquals("Facebook fb_native", ((TextView) container.findViewById(R.id.adv_title)).getText().toString());
        assertEquals("Install Now", ((TextView) container.findViewById(R.id.adv_btn)).getText().toString());
        assertTrue(((ViewGroup) container.findViewById(R.id.adv_choice)).getChildAt(0) instanceof AdChoicesView);
        assertTrue(((ViewGroup) container.findViewById(R.id.adv_video)).getChildAt(0) instanceof MediaView);
        assertEquals(shows + 1, AudienceNetworkAds.getShowCount("fb_native"));
    }

    @Test
    public void interstitialIsShownOnce() {
        AbsPgNative ad = (AbsPgNative) mLoad.load(mControl, "interstitial", "fb_inter", AdvConstants.UNIT_ID_INTERSTITIAL, null);
        Application app = RuntimeEnvironment.getApplication();
        // The second call must not show again, so the count for the fresh placement stays at
        // exactly 1.
        ad.showInterstial(app);
        ad.showInterstial(app);
        assertEquals(1, AudienceNetworkAds.getShowCount("fb_inter"));
    }
}
