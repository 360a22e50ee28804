/*
 * Adapts one ad network SDK to the shared control interface by initializing the network with the
 * stored app id and building a request object for each ad item. createObject picks the request
 * class from the item's display format. initSdk reports its outcome through the inherited success
 * or failure helpers on the callback it is given.
 */
package com.renlalix.duad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.base.DuAdNetwork;
import com.renlalix.GIOBaiduStatistic;
import com.renlalix.interstitial.PGDuadInterstitialRequest;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.utils.AdvLog;

public class PGDuadControl extends IPgSdkControl {
    private String mAppid = null;
    public PGDuadControl(Application application, boolean isDebug, String appid) {
        super(application, isDebug);
        mAppid = appid;
    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        // displayFormat must be non-null, since a switch on a null string throws
        // NullPointerException. Only "interstitial" gets the interstitial request, and its
        // statistics helper is built with false; "native" and every other format get the native
        // request with a helper built with true.
        switch (adsItem.displayFormat) {
            case "native":
                return new PGDuadRequest(adsItem, new GIOBaiduStatistic(true));
            case "interstitial":
                return new PGDuadInterstitialRequest(adsItem, new GIOBaiduStatistic(false));
            default:
                return new PGDuadRequest(adsItem, new GIOBaiduStatistic(true));
        }
    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        // With no application or an empty app id, the failure callback fires and the method
        // returns before the broadcast receiver is registered or the network is initialized.
        if (mApplication == null || TextUtils.isEmpty(mAppid)) {
            onInitFailed(callback);
            AdvLog.Log("ducaller init failed: appid is null");
            return;
        }
        // The receiver is registered before the network's init call, and success is reported only
        // after that call returns.
        RenlaLixManager.getInstance().getBroadCastManager().registerBroadcast(new PGDuadBroadcast());
        DuAdNetwork.init(mApplication, mAppid);
        AdvLog.Log("ducaller init success");
        onInitSuccess(callback);
    }

    @Override
    public String getSdkType() {
        // The type code "12" matches the numeric 12 returned by the native wrapper's getType and
        // the request's getAdType.
        return "12";
    }

    @Override
    public boolean isAllowBackThread() {
        return false;
    }

    /**
     * Both app-wall hooks do nothing for this network.
     */
    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }

    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }
}
