/*
 * Wraps one loaded Hillsmobi interstitial so the shared ad framework can treat it as one of its
 * native ads, and it is built by the Hillsmobi request class when an ad loads or is clicked.
 * Nearly every content getter returns null because an interstitial has nothing for the caller to
 * lay out. showInterstial only acts when the SDK reports the ad as loaded: it runs the base hook,
 * reports a "third_req_show" event, shows the ad and then starts an impression task. destory
 * releases the SDK ad.
 */
package com.renlalix.hillsmobi.interstitial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hillsmobi.interstitial.InterstitialAd;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;

public class PGAdHillsmobiInterstitialNative extends AbsPgNative {

    /**
     * Strategy settings handed over by the request; read only for the unit id and allowed to be
     * null.
     */
    StrategySettingData mIds;

    AdsItem mAdsItem;

    /**
     * The SDK ad this wrapper exposes through getNativeObject, and the one shown and destroyed
     * here.
     */
    InterstitialAd mInterstitialAd;

    public PGAdHillsmobiInterstitialNative(AdsItem item, StrategySettingData strategySettingData, InterstitialAd ad) {
        mAdsItem = item;
        mIds = strategySettingData;
        mInterstitialAd = ad;
    }

    @Override
    public String getId() {
        // Each call returns the current time in milliseconds as text, so the id changes from call
        // to call for the same ad.
        return  String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getUnitId() {
        // Null settings give a null unit id instead of throwing.
        if (mIds==null)
            return null;
        return  mIds.mUnitid;
    }

    @Override
    public int getSubType() {
        // Sub type is the same value as getType, which matches the request's getAdType.
        return getType();
    }

    @Override
    public void registerView(View container, List<View> clickView, ViewGroup mAdLayoutAll) {

    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public Object getNativeObject() {
        return mInterstitialAd;
    }

    @Override
    public String getDisplayFormat() {
        // With no ad item the result is an empty string rather than null.
        if (mAdsItem !=null) {
            return mAdsItem.displayFormat;
        }
        return "";
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public void destory(Context context) {
        // Without an SDK ad this is a no-op.
        if (mInterstitialAd != null)
            mInterstitialAd.destroy();
    }

    @Override
    public AdsItem getAdvItem() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }


    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public void showInterstial(Context context) {


        // Unless the SDK reports the ad as loaded, nothing happens: no base hook, no report and no
        // impression.
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            return;
        }
        // The order is base hook, then the show report, then showAd, then the impression task.
        super.showInterstial(context);
        FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
        mInterstitialAd.showAd();

        // The impression task is started after showAd returns, once for each call that passes the
        // loaded check.
        new AdvImpressionTask(context,mAdsItem,this).execute();
    }

    /**
     * This overload never reports a match, so no two wrappers compare equal through it.
     */
    @Override
    public boolean equals(AbsPgNative obj) {
        return false;
    }


}
