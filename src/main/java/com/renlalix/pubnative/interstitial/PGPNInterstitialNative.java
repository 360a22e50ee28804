/*
 * Wraps an already-loaded HyBid interstitial so the SDK can show and destroy it through the
 * AbsPgNative interface. The text, image and id getters return null because an interstitial has no
 * native assets. Only the unit id, display format, type code and a clock-based PG id carry values.
 * showInterstial runs the base class behaviour first and then calls show on the held ad, while
 * destory releases it.
 */
package com.renlalix.pubnative.interstitial;

import android.content.Context;
import android.view.View;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGPNInterstitialNative extends AbsPgNative {

    private AdsItem mAdsItem;

    private StrategySettingData mIds;

    private HyBidInterstitialAd pnInterstitialAd;


    public PGPNInterstitialNative(AdsItem adsItem, StrategySettingData ids, HyBidInterstitialAd pnInterstitialAd) {
        this.mAdsItem = adsItem;
        this.mIds = ids;
        this.pnInterstitialAd = pnInterstitialAd;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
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
    public String getId() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public AdsItem getAdvItem() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getUnitId() {
        // mIds is dereferenced without a check, so an instance built with null settings throws
        // NullPointerException here, unlike getDisplayFormat.
        return mIds.mUnitid;
    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public String getPGID() {
        // A new value is built from the millisecond clock on each call, so two calls can return
        // different ids and callers should not treat it as stable.
        return System.currentTimeMillis() + "";
    }

    @Override
    public int getType() {
        return 33;
    }

    @Override
    public int getSubType() {
        // The sub type mirrors getType, so changing the type code changes both.
        return getType();
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        // Falls back to an empty string rather than null when no ad item was passed in.
        return mAdsItem != null ? mAdsItem.displayFormat : "";
    }


    @Override
    public void destory(Context context) {
        // The guard makes destroying an instance built with a null ad a no-op.
        if (pnInterstitialAd != null) {
            pnInterstitialAd.destroy();
        }
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public boolean equals(AbsPgNative src) {
        return false;
    }

    @Override
    public void showInterstial(Context activity) {
        // The base class call runs before the null check, so it happens even when there is no ad
        // to show.
        super.showInterstial(activity);
        if (pnInterstitialAd == null) {
            return;
        }
        pnInterstitialAd.show();
    }
}
