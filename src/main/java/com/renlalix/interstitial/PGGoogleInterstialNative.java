/*
 * Wraps a Google Mobile Ads InterstitialAd as an AbsPgNative so it can be shown through the shared
 * interface. Apart from the unit id, display format and wrapped ad object, the getters return null
 * or fixed values. The click and destroy hooks do nothing. showInterstial runs the base behaviour
 * and shows the ad only when the ad reports it has finished loading.
 */
package com.renlalix.interstitial;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGGoogleInterstialNative extends AbsPgNative {

    InterstitialAd mNativeObject;
    AdsItem mAdsItem;
    private StrategySettingData mIds;

    public PGGoogleInterstialNative(AdsItem adsitem, InterstitialAd ad, StrategySettingData ids) {
        this.mAdsItem = adsitem;
        this.mIds = ids;
        mNativeObject = ad;
    }

    @Override
    public String getId() {
        // Builds a fresh timestamp on each call rather than returning a stored id.
        return String.valueOf(System.currentTimeMillis());

    }

    @Override
    public String getTitle() {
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
    public String getIconUrl() {
        return null;

    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public String getUnitId() {
        if(mIds == null){
            return null;
        }
        return mIds.mUnitid;
    }

    @Override
    public int getType() {
        // getSubType returns this same value.
        return 2;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public Object getNativeObject() {
        return mNativeObject;
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public boolean equals(AbsPgNative pgNative) {
        // Returns false for every argument, including this object itself.
        return false;
    }

    @Override
    public AdsItem getAdvItem() {
        // The stored mAdsItem is not returned here; only getDisplayFormat reads it.
        return null;
    }

    @Override
    public void destory(Context context) {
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
    public String getDisplayFormat() {
        String tag = "";
        if(mAdsItem != null){
            tag = mAdsItem.displayFormat;
        }
        return tag;
    }

    @Override
    public void showInterstial(Context mContext) {
        super.showInterstial(mContext);
        // Without a wrapped ad there is nothing to show, so the method returns after the base
        // call.
        if(mNativeObject == null){
            return;
        }
        // An ad that is not yet loaded is skipped, with no callback and no retry.
        if(mNativeObject.isLoaded()) {
            mNativeObject.show();
        }
    }
}
