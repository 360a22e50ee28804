/*
 * Wraps a banner already loaded into a TDBannerView as an AbsPgNative, so the ad framework can
 * place it like its other ad items. Most text and image accessors return null because the banner
 * draws its own content. PGMobisummerBannerRequest builds one of these around the same view on
 * each load and each click. registerView moves that view into the caller's container. When the ad
 * item lists impression entries, it also starts an impression task, increments the app's show
 * counter and sends a Firebase third-party show event.
 */
package com.renlalix.mobisummer.Banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdenix.android.TDBannerView;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;

public class PGMobisummerBannerNative extends AbsPgNative {

    private AdsItem mAdsItem;
    private StrategySettingData mIds;
    private TDBannerView tdBannerView;
    public PGMobisummerBannerNative(AdsItem mAdsItem, StrategySettingData mIds, TDBannerView tdBannerView){
        this.mAdsItem = mAdsItem;
        this.mIds = mIds;
        this.tdBannerView = tdBannerView;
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
        // Built from the current time in milliseconds, so the id changes between calls and only
        // repeats for calls within the same millisecond.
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
        // mIds must be non-null here; getUnitId is also used for the Firebase report in
        // registerView.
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
        // Same value that PGMobisummerBannerRequest.getAdType falls back to when it has no ad
        // item.
        return 29;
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
    }

    @Override
    public void registerView(View bindView, List<View> clickViews, ViewGroup mopubContainer) {
        super.registerView(bindView, clickViews, mopubContainer);

        // Clearing first leaves the banner as the container's only child; Android's addView throws
        // if tdBannerView is still attached to another parent.
        mopubContainer.removeAllViews();
        mopubContainer.addView(tdBannerView);
        // The banner is already attached at this point, so an item with no impression entries is
        // still displayed; only the reporting below is skipped.
        if (mAdsItem == null || mAdsItem.impression == null || mAdsItem.impression.size() == 0) {
            return;
        }

        //统计展示
        (new AdvImpressionTask(bindView.getContext(), mAdsItem, this)).execute();
        // The show counter only grows when an impression is actually reported, keeping it in step
        // with the impression task.
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();

        //上报FireBase第三方展示
        FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
    }
}
