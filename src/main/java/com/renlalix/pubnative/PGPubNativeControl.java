/*
 * Plugs PubNative HyBid into the ad SDK as one IPgSdkControl, keeping the app token passed in at
 * construction. initSdk initialises HyBid with that token once both the token and the Application
 * are present. createObject returns an interstitial request for "interstitial" and a banner
 * request otherwise. Unlike the Facebook and AdMob controls, it builds its requests without a
 * statistic object.
 */
package com.renlalix.pubnative;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.renlalix.pubnative.banner.PGPNBannerRequest;
import com.renlalix.pubnative.interstitial.PGPNInterstitialRequest;

import net.pubnative.lite.sdk.HyBid;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Adapter for PubNative HyBid; "33" from getSdkType matches getAdType and getType in the request
 * and native classes. Any format but "interstitial" is served as a banner (an MRect for some
 * units).
 */
public class PGPubNativeControl extends IPgSdkControl {
    /**
     * HyBid app token. A null or empty value makes initSdk fail.
     */
    private String mAppToken;

    public PGPubNativeControl(Application application, boolean isDebug, String appToken) {
        super(application, isDebug);
        mAppToken = appToken;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        // A null displayFormat also falls through to the banner request.
        if ("interstitial".equals(adsItem.displayFormat)) {
            return new PGPNInterstitialRequest(adsItem);
        }
        return new PGPNBannerRequest(adsItem);
    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        if (mApplication == null || TextUtils.isEmpty(mAppToken)) {
            AdvLog.Log("pubnative init failed: app token is null");
            onInitFailed(callback);
            return;
        }
        HyBid.initialize(mAppToken, (Application) mApplication);
        // Success is reported right after initialize returns, not from a HyBid callback.
        onInitSuccess(callback);
    }

    @Override
    public String getSdkType() {
        return "33";
    }

    /**
     * Left empty, so app wall calls for this SDK have no effect.
     */
    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }

    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }
}
