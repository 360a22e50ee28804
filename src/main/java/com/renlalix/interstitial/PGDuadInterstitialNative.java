/*
 * Wraps a DU ad interstitial so the shared framework can handle it as a native ad. The content
 * getters return null, and getNativeObject does too, so the SDK object is only reached through
 * showInterstial. showInterstial runs the base hook and then shows the ad if one is held. destory
 * does nothing. Impressions and clicks are reported by the request's listener, which builds these
 * wrappers on receive, present and click.
 */
package com.renlalix.interstitial;

import android.content.Context;
import android.view.View;

import com.duapps.ad.InterstitialAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGDuadInterstitialNative extends AbsPgNative {

    AdsItem mAdsItem;

    private StrategySettingData mIds;

    /**
     * An SDK ad owned by the request; several wrappers may share it.
     */
    InterstitialAd mNativeObject;

    public PGDuadInterstitialNative(AdsItem adsItem,InterstitialAd interstitialAd,StrategySettingData strategySettingData){
        mAdsItem=adsItem;
        mIds=strategySettingData;
        mNativeObject=interstitialAd;
    }
    @Override
    public String getId() {
        // The id is a per-call timestamp, so it differs between calls.
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getUnitId() {
        // mIds must be non-null here, because there is no fallback.
        return mIds.mUnitid;
    }

    @Override
    public int getSubType() {
        return getType();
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
        // Same value as the request's getAdType.
        return 12;
    }

    @Override
    public Object getNativeObject() {
        // Returns null even though an SDK ad is held, so callers cannot reach it through this
        // method.
        return null;
    }

    @Override
    public String getDisplayFormat() {
        // With no ad item the result is an empty string.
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
        // The base hook runs before the null check, so it fires even when nothing gets shown.
        super.showInterstial(context);
        if(mNativeObject==null){
            return ;
        }
        // No loaded-state check is made here; what happens when the ad is not ready is left to the
        // SDK.
        mNativeObject.show();
    }

    @Override
    public boolean equals(AbsPgNative obj) {
        return false;
    }
}
