/*
 * Plugs Google AdMob into the ad SDK as one IPgSdkControl, keeping the AdMob app id passed in at
 * construction. initSdk needs both the Application and a non-empty app id before it initialises
 * MobileAds. createObject chooses a banner, interstitial or native request from the AdsItem's
 * displayFormat. Native and banner requests get a GIOAdmobStatistic built with true, and
 * interstitials get one built with false.
 */
package com.renlalix.google;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.renlalix.GIOAdmobStatistic;
import com.renlalix.banner.PGGoogleBannerRequest;
import com.renlalix.interstitial.PGGoogleInterstitialRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Adapter for Google AdMob; "2" from getSdkType matches getAdType and getType in the request and
 * native classes.
 */
public class PGGoogleControl extends IPgSdkControl {
    /**
     * AdMob app id handed to MobileAds.initialize. A null or empty value makes initSdk fail.
     */
    private String mAppid;

    public PGGoogleControl(Application application, boolean isDebug, String appid) {
        super(application, isDebug);
        mAppid = appid;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        // Any format other than "banner" and "interstitial", null included, is served as native.
        if ("banner".equals(adsItem.displayFormat)) {
            return new PGGoogleBannerRequest(adsItem, new GIOAdmobStatistic(true));
        } else if ("interstitial".equals(adsItem.displayFormat)) {
            return new PGGoogleInterstitialRequest(adsItem, new GIOAdmobStatistic(false));
        }
        return new PGGoogleNativeRequest(adsItem, new GIOAdmobStatistic(true));
    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        // A null Application and a null or empty app id take the same failure path, though the log
        // text names only the app id.
        if (mApplication == null || TextUtils.isEmpty(mAppid)) {
            AdvLog.Log("admob init failed: appid is null");
            onInitFailed(callback);
            return;
        }
        // Success is reported as soon as initialize returns, and the app id is passed as its
        // second argument.
        MobileAds.initialize(mApplication, mAppid);
        onInitSuccess(callback);
    }

    @Override
    public String getSdkType() {
        return "2";
    }

    /**
     * Left empty, so app wall calls for this SDK have no effect.
     */
    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }

    /**
     * Left empty, so preloading an app wall for this SDK does nothing.
     */
    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }
}
