package us.renbenix.lite.adv.renlalix;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.out.caller.layout.CallerNormalNativeLayout;
import us.renbenix.lite.adv.out.screenon.ScreenOnNormalNativeLayout;
import us.renbenix.lite.adv.renlalix.baselayout.BaseResultBanner;
import us.renbenix.lite.adv.renlalix.modulelayout.WifiAdmobNativeLayout;
import us.renbenix.lite.adv.renlalix.modulelayout.WifiNormalNativeLayout;
import us.renbenix.lite.adv.result.ResultBannerAdmobNativeLayout;
import us.renbenix.lite.adv.result.ResultBannerNormalNativeLayout;
import us.renbenix.lite.adv.result.ResultBottomBannerNormalNativeLayout;

/**
 * Creates ad layouts for the ad units.
 */
public class RenlaLixViewFactory {

    /**
     * create the ad layout for the given unit
     * @param activity
     *            the parent activity
     * @param nativeAd
     *            the ad data
     * @param parent
     *            the container view
     * @param unitId
     *            the ad unit id
     * @return the ad layout, or null for an unknown unit
     */
    public static BaseResultBanner create(Activity activity, AbsPgNative nativeAd,
                                          ViewGroup parent, String unitId) {
        // AdMob native ads have their own layouts for the wifi and result banner units.
        boolean admob = nativeAd.getNativeObject() instanceof NativeAppInstallAd
                || nativeAd.getNativeObject() instanceof NativeContentAd;
        // The unit id is compared with equals on each constant, so a null or unknown id never
        // matches and falls through to the null return.
        if (AdvConstants.UNIT_ID_WIFI.equals(unitId)) {
            if (admob) {
                return new WifiAdmobNativeLayout(activity, nativeAd, parent);
            }
            return new WifiNormalNativeLayout(activity, nativeAd, parent);
        }

        if (AdvConstants.UNIT_ID_SCREEN_ON.equals(unitId)) {
            return new ScreenOnNormalNativeLayout(activity, nativeAd, parent);
        }
        // The screen-on, interstitial and exit-pop units all share ScreenOnNormalNativeLayout.
        if (AdvConstants.UNIT_ID_INTERSTITIAL.equals(unitId)) {
            return new ScreenOnNormalNativeLayout(activity, nativeAd, parent);
        }
        if (AdvConstants.UNIT_ID_RESULT_BANNER.equals(unitId)) {
            if (admob) {
                return new ResultBannerAdmobNativeLayout(activity, nativeAd, parent);
            }
            return new ResultBannerNormalNativeLayout(activity, nativeAd, parent);
        }
        if (AdvConstants.UNIT_ID_PG_CALLER.equals(unitId)) {
            return new CallerNormalNativeLayout(activity, nativeAd, parent);
        }

        if (AdvConstants.UNIT_ID_EXIT_POP.equals(unitId)) {
            return new ScreenOnNormalNativeLayout(activity, nativeAd, parent);
        }

        if (AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER.equals(unitId)) {
            return new ResultBottomBannerNormalNativeLayout(activity, nativeAd, parent);
        }

        // Callers must handle null for any unit id not listed above.
        return null;
    }
}
