/*
 * Wraps a loaded PubNative ad view as an AbsPgNative: either a medium-rectangle PNMRectAdView or a
 * PNBannerAdView. Three listed unit ids select the rectangle and every other unit id selects the
 * banner. The same test appears in registerView, in destory and in PGPNBannerRequest.loadAd, so
 * all three must stay in step. registerView puts the chosen view into the container and, when the
 * item lists impression entries, reports the impression, the show count and a Firebase event.
 * destory releases the chosen view.
 */
package com.renlalix.pubnative.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;

public class PGPNBannerNative extends AbsPgNative {

    private AdsItem mAdsItem;
    private StrategySettingData mIds;
    /**
     * After a single loadAd in PGPNBannerRequest, only the view matching the unit id has been
     * created, so the other of these two fields is null.
     */
    private PNMRectAdView mRect;
    private PNBannerAdView mBanner;

    public PGPNBannerNative(AdsItem mAdsItem, StrategySettingData mIds, PNMRectAdView mRect, PNBannerAdView mBanner) {
        this.mAdsItem = mAdsItem;
        this.mIds = mIds;
        this.mRect = mRect;
        this.mBanner = mBanner;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getBtnText() {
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
    public Object getLogo() {
        return null;
    }

    @Override
    public String getId() {
        // Built from the current time in milliseconds, so each call can return a different id.
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getUnitId() {
        return mIds.mUnitid;
    }

    @Override
    public String getThirdId(){
        return null;
    }

    @Override
    public void adClick(Context context) {
    }

    @Override
    public void setBtnView(View btnView) {
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public int getType() {
        // Same value that PGPNBannerRequest.getAdType falls back to when it has no ad item.
        return 33;
    }

    @Override
    public int getSubType(){
        return getType();
    }

    @Override
    public boolean equals(AbsPgNative other) {
        return false;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public String getDisplayFormat(){
        // With no ad item, an empty string is returned rather than null.
        return mAdsItem != null ? mAdsItem.displayFormat : "";
    }

    @Override
    public void destory(Context context) {
        // Uses the same unit id test as registerView; mIds and its unit id must be non-null, or
        // equals throws.
        if (mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_WIFI)
                || mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_RESULT_BANNER)
                || mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_PG_CALLER)) {
            // The null check covers the case where the rectangle was never created, so no destroy
            // call is made on it.
            if (mRect != null) {
                mRect.destroy();
            }
        }else {
            if (mBanner != null) {
                mBanner.destroy();
            }
        }
    }

    @Override
    public void registerView(View bindView, List<View> clickViews, ViewGroup mopubContainer) {
        super.registerView(bindView, clickViews, mopubContainer);

        mopubContainer.removeAllViews();
        // The branch must match the one in PGPNBannerRequest.loadAd; otherwise the view chosen
        // here is the null field, and addView rejects a null child.
        if (mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_WIFI)
                || mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_RESULT_BANNER)
                || mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_PG_CALLER)) {
            mopubContainer.addView(mRect);
        }else{
            mopubContainer.addView(mBanner);
        }

        // The view is attached before this check, so the ad is shown even when there are no
        // impression entries to report.
        if (mAdsItem == null || mAdsItem.impression == null || mAdsItem.impression.size() == 0) {
            return;
        }

        //统计展示
        (new AdvImpressionTask(bindView.getContext(), mAdsItem, this)).execute();
        // Counted only together with a reported impression.
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();

        //上报FireBase第三方展示
        FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
    }
}
