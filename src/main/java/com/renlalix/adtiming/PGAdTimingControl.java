/*
 * Connects the AdTiming SDK to the shared ad framework. createObject builds the request class that
 * matches an ad item's display format and pairs it with a GIOAdtmingStatistic of the matching
 * kind. initSdk starts the SDK with the application context and the key given at construction, and
 * forwards the result to the base class's success or failure handler together with the caller's
 * callback. The app wall navigation and preload hooks are empty.
 */
package com.renlalix.adtiming;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.renlalix.adtiming.appwall.PGAdTimingInterstitialAppWallRequest;
import com.renlalix.adtiming.interstitial.PGAdTimingInterstitialRequest;
import com.renlalix.adtiming.rewardvideo.PGAdTimingVideoRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdTimingControl extends IPgSdkControl {
    /**
     * Holds the SDK key from the constructor; it is read only by initSdk, so it must be set before
     * initialization.
     */
    String mKey = "";
    public PGAdTimingControl(Context application, boolean isTest,String key) {
        super(application, isTest);
        mKey = key;
    }

    @Override
    public AbsNativeRequest createObject(final AdsItem item) {
        // Each comparison calls equals on the constant, so a null displayFormat falls through to
        // the native request instead of throwing; matching is case-sensitive.
        if ("interstitial".equals(item.displayFormat)) {//插屏
            return new PGAdTimingInterstitialRequest(item,new GIOAdtmingStatistic(GIOAdtmingStatistic.TYPE_INTERSTIAL));
        }else if ("interstitial_appwall".equals(item.displayFormat)){//插屏套壳appwall
            return new PGAdTimingInterstitialAppWallRequest(item,new GIOAdtmingStatistic(GIOAdtmingStatistic.TYPE_APPWALL));
        }
        else if ("rewardVideo".equals(item.displayFormat)){
            return new PGAdTimingVideoRequest(item,new GIOAdtmingStatistic(GIOAdtmingStatistic.TYPE_REWARD_VIDEO));
        }
        // Any other format, including an unrecognised one, gets a native request with native
        // statistic keys.
        return new PGAdTimingRequest(item,new GIOAdtmingStatistic(GIOAdtmingStatistic.TYPE_NATIVE));
    }

    @Override
    public void initSdk(final ISdkInitCallback iSdkInitCallback) {
        AdtAds.init(mApplication, mKey, new Callback() {
            @Override
            public void onSuccess() {
                // The base-class handler runs before logging, so the caller's callback fires
                // before the log line is written.
                onInitSuccess(iSdkInitCallback);
                AdvLog.Log("adtiming init success");
            }

            @Override
            public void onError(String s) {
                // The SDK's error text is only logged; the callback gets no message.
                onInitFailed(iSdkInitCallback);
                AdvLog.Log("adtiming init error："+s);
            }
        });
    }

    @Override
    public String getSdkType() {
        // Matches the type code 18 returned by PGAdTimingNative.getType and
        // PGAdTimingRequest.getAdType.
        return "18";
    }

    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }

    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }
}
