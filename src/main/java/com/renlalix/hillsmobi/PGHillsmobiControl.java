/*
 * Adapts a second ad network to the same control interface. initSdk initializes the network with
 * the app id and installs a GDPR status listener. createObject chooses between an interstitial and
 * a native request by display format. Unlike the first network's control, it builds its requests
 * without a statistics helper.
 */
package com.renlalix.hillsmobi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hillsmobi.GDPRStatusCheckListener;
import com.hillsmobi.HillsmobiSDK;
import com.renlalix.hillsmobi.interstitial.PGAdHillsmobiInterstitialRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.utils.AdvLog;

public class PGHillsmobiControl extends IPgSdkControl {

    private String mAppid = null;

    public PGHillsmobiControl(Application application, boolean isDebug, String appid) {
        super(application, isDebug);
        mAppid = appid;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        // Because the literal is compared first, a null displayFormat yields the native request
        // instead of throwing.
        if ("interstitial".equals(adsItem.displayFormat)) {
            return new PGAdHillsmobiInterstitialRequest(adsItem);
        } else {
            return new PGHillsmobiRequest(adsItem);
        }
    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        // A missing application or an empty app id reports failure and skips all network setup.
        if (mApplication == null || TextUtils.isEmpty(mAppid)) {
            AdvLog.Log("Hillsmobi init faile: appid is null");
            onInitFailed(callback);
            return;
        }
        HillsmobiSDK.getInstance().init(mApplication, mAppid);
        // The listener turns off privacy authorization only when the network reports the user is
        // in an EU or CCPA region; otherwise the setting is left untouched.
        HillsmobiSDK.getInstance().setGDPRStatusCheckListener(new GDPRStatusCheckListener() {
            @Override
            public void checked(boolean isInEUandCCPA) {
                if (isInEUandCCPA) {
                    HillsmobiSDK.getInstance().setPrivacyAuthorization(false);
                }
            }
        });
        // Success is reported right after setup, without waiting for the GDPR check to call back.
        onInitSuccess(callback);
    }

    @Override
    public String getSdkType() {
        // The type code "25" matches the wrapper's getType and the request's getAdType.
        return "25";
    }

    @Override
    public boolean isAllowBackThread() {
        // Returns true, unlike the first network's control, which returns false.
        return true;
    }

    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }

    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }
}
