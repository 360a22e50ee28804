/*
 * Describes a loaded Facebook banner to the shared pipeline as an AbsPgNative that carries only
 * its AdsItem and strategy data. It holds no view: PGFBBannerRequest places its own AdView into
 * the container. Content getters return null, and the click, button and destroy hooks do nothing.
 */
package com.renlalix.banner;

import android.content.Context;
import android.view.View;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGFBBannerNative extends AbsPgNative {

    private AdsItem mAdsItem;
    private StrategySettingData mIds;

    public PGFBBannerNative(AdsItem item, StrategySettingData ids) {
        mAdsItem = item;
        mIds = ids;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getType() {
        // 0 serves as both the type and the sub type, since getSubType returns getType.
        return 0;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public String getUnitId() {
        // mIds is read without a check, so it must be non-null when this is called.
        return mIds.mUnitid;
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
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public boolean equals(AbsPgNative apn) {
        // This always returns false, so no two banner wrappers are treated as the same ad.
        return false;
    }

    @Override
    public String getDisplayFormat() {
        // Returns an empty string when no AdsItem is held.
        return mAdsItem != null ? mAdsItem.displayFormat : "";
    }

    @Override
    public void adClick(Context context) {

    }
}
