/*
 * Plugs the GaldeNix SDK into the ad manager as SDK type 29. It initializes the SDK with the
 * stored app id and builds a request object for each AdsItem. createObject picks the banner
 * request for the "banner" format and the native request for "native" or any other format. The app
 * wall hooks do nothing.
 */
package com.renlalix.mobisummer;

import android.content.Context;
import android.util.Log;

import com.renlalix.mobisummer.Banner.PGMobisummerBannerRequest;
import com.galdenix.android.ActionCallback;
import com.galdenix.android.GaldeNix;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;

public class PGMobisummerControl extends IPgSdkControl {
    private String mAppid;
    public PGMobisummerControl(Context context, boolean willCache, String appid) {
        super(context, willCache);
        mAppid = appid;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {

        // displayFormat must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (adsItem.displayFormat) {
            case "banner":
                return new PGMobisummerBannerRequest(adsItem);

            case "native":
                return new PGMobisummerRequest(adsItem);
        }
        // An unknown format falls back to the native request instead of returning null.
        return new PGMobisummerRequest(adsItem);
    }

    @Override
    public String getSdkType() {
        return String.valueOf(29);
    }

    @Override
    public void preLoadAppWALL(Map<String, Object> params) {

    }

    @Override
    public void goToAppWall(Context context, Map<String, Object> params) {
    }

    /**
     * Success is reported right away. The GaldeNix callbacks only log, so a failed init still
     * reaches onInitSuccess.
     */
    @Override
    public void initSdk(ISdkInitCallback callback) {
        initMobisummer(mApplication);
        onInitSuccess(callback);
    }

    private void initMobisummer(Context context) {
        // Debug logging is switched off before each init attempt, even when the SDK is already
        // initialized.
        GaldeNix.setIsDebugEnabled(false);
        // Skipped when GaldeNix is already initialized, so repeated initSdk calls do not initialize
        // it again.
        if (!GaldeNix.isSdkInitialized()) {
            GaldeNix.sdkInitialize(context, mAppid, new ActionCallback() {
                @Override
                public void onSucceed() {
                    Log.d("PGMobisummerControl","AdvPGManager.initMobisummer:success");
                }

                @Override
                public void onFailed(Exception error) {
                    Log.d("PGMobisummerControl","AdvPGManager.initMobisummer:failed");
                }
            });
        }
    }
}
