/*
 * Plugs Facebook Audience Network into the ad SDK as one IPgSdkControl. initSdk starts the
 * Facebook SDK once an Application is present. createObject picks the request class for each
 * AdsItem from its displayFormat. Native and banner requests get an IGIOFaceBookStatistic built
 * with true, and interstitials get one built with false.
 */
package com.renlalix.facebook;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.renlalix.IGIOFaceBookStatistic;
import com.renlalix.banner.PGFBBannerRequest;
import com.renlalix.interstitial.PGFBInterstitialRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Adapter for Facebook Audience Network; "1" from getSdkType matches getAdType and getType in the
 * request and native classes. CameraActivity waits for this SDK's registration before it preloads
 * the interstitial.
 */
public class PGFacebookControl extends IPgSdkControl {

    public PGFacebookControl(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        // Any format other than "banner" and "interstitial", null included, is served as native.
        if ("banner".equals(adsItem.displayFormat)) {
            return new PGFBBannerRequest(adsItem, new IGIOFaceBookStatistic(true));
        } else if ("interstitial".equals(adsItem.displayFormat)) {
            return new PGFBInterstitialRequest(adsItem, new IGIOFaceBookStatistic(false));
        }
        return new PGFBNativeRequest(adsItem, new IGIOFaceBookStatistic(true));
    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        // Without an Application nothing is initialised and the callback takes the failure path;
        // the reason appears only in the log.
        if (mApplication == null) {
            AdvLog.Log("facebook init failed: no application");
            onInitFailed(callback);
            return;
        }
        // Success is reported right after initialize returns, not from a Facebook completion
        // callback.
        AudienceNetworkAds.initialize(mApplication);
        onInitSuccess(callback);
    }

    @Override
    public String getSdkType() {
        return "1";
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
