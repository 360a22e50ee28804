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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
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

    private final List<Object> mEvents = new ArrayList<>();

    private Object load(String format, String placementId) {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager.getInstance().init(app);
        PGHillsmobiControl control = new PGHillsmobiControl(app, false, "hm_app");
        control.initSdk(null);
        AdsItem item = new AdsItem();
        item.loadSDK = 25;
        item.displayFormat = format;
        item.placementId = placementId;
        AbsNativeRequest request = control.createObject(item);
        request.setContext(app);
        request.setIds(new StrategySettingData(AdvConstants.UNIT_ID_RESULT_BANNER));
        request.setListener(new IPgInnerListener() {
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
                mEvents.add("click");
            }

            @Override
            public void onRewardVideoSuccess(AbsPgNative nativeAd) {
            }
        });
        request.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return mEvents.get(0);
    }

    @Test
    public void nativeRendersThroughTheUnitsLayoutWithMediaViewAndClicks() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        AbsPgNative ad = (AbsPgNative) load("native", "hm_native");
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
        assertEquals("click", mEvents.get(mEvents.size() - 1));
    }

    @Test
    public void interstitialIsShownOnceAndEmptyPlacementFails() {
        AbsPgNative ad = (AbsPgNative) load("interstitial", "hm_inter");
        assertTrue(ad.isInterstialFormat());
        ad.showInterstial(RuntimeEnvironment.getApplication());
        ad.showInterstial(RuntimeEnvironment.getApplication());
        assertEquals(1, HillsmobiSDK.getShowCount("hm_inter"));

        mEvents.clear();
        assertEquals("no fill", load("interstitial", ""));
    }

    @Test
    public void privacyAuthorizationIsSwitchedOffInTheEuOnly() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            assertFalse(startAndCheckGdpr(Locale.GERMANY));
            assertTrue(startAndCheckGdpr(Locale.US));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private boolean startAndCheckGdpr(Locale locale) throws Exception {
        Locale.setDefault(locale);
        HillsmobiSDK.getInstance().setPrivacyAuthorization(true);
        Application app = RuntimeEnvironment.getApplication();
        new PGHillsmobiControl(app, false, "hm_app").initSdk(null);
        shadowOf(Looper.getMainLooper()).idle();
        return HillsmobiSDK.getInstance().isPrivacyAuthorization();
    }
}
