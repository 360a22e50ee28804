/*
 * Renders an AdTiming native ad for the result page's bottom banner unit and checks the view tree.
 * The ad must become a NativeAdView holding the title text built from network and placement, with
 * a MediaView inside the view tagged layout_video.
 */
package com.renlalix.adtiming;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advsdk.NetworkLoad;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.renlalix.RenlaLixViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PGAdTimingNativeTest {

    @Test
    public void nativeShowsInTheResultPagesBottomStrip() {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager.getInstance().init(app);
        PGAdTimingControl control = new PGAdTimingControl(app, false, "icecream_adtiming_key");
        control.initSdk(null);
        // Idling the main looper runs whatever initSdk posted there before the ad is loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // NetworkLoad.load returns a plain Object, hence the cast. The expected title "AdTiming
        // at_bottom" is built from the placement id passed here.
        AbsPgNative ad = (AbsPgNative) new NetworkLoad().load(control, "banner", "at_bottom", AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        // The unit id passed to the factory selects the layout that fills the container.
        RenlaLixViewFactory.create(activity, ad, container, AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER).initViewWithData();

        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        assertEquals("AdTiming at_bottom", ((TextView) container.findViewById(R.id.adv_title)).getText().toString());
        // The video slot is found by tag rather than by resource id.
        assertTrue(((ViewGroup) container.findViewWithTag("layout_video")).getChildAt(0) instanceof MediaView);
    }
}
