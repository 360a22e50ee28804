/*
 * Wraps an AdTiming VideoAd that has already been loaded so the shared ad pipeline can show it and
 * release it. Most of the content getters return null, because a rewarded video has no title,
 * image or button text. showAdv is the working path: it needs an Activity, checks that the item's
 * placement is ready, shows the video, and then records a show and an impression.
 * PGAdTimingVideoRequest's listener builds each instance and passes in the same VideoAd it used to
 * load.
 */
package com.renlalix.adtiming.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdTimingVideoNative extends AbsPgNative {

    private AdsItem adsItem;
    private StrategySettingData mIds;
    private VideoAd videoAd;

    public PGAdTimingVideoNative(AdsItem adsItem, StrategySettingData mIds, VideoAd videoAd) {
        this.adsItem = adsItem;
        this.mIds = mIds;
        this.videoAd = videoAd;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getType() {
        // Type code 18 is the same value PGAdTimingVideoRequest.getAdType returns.
        return 18;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public String getUnitId() {
        // Returns null when no strategy data was passed to the constructor.
        if (mIds != null) {
            return mIds.mUnitid;
        }
        return null;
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
    public void setBtnView(View btnView) {

    }

    @Override
    public void destory(Context context) {
        // The video is released through the SDK's destroyAll, using the caller's context.
        videoAd.destroyAll(context);
    }

    @Override
    public AdsItem getAdvItem() {
        return adsItem;
    }

    @Override
    public boolean equals(AbsPgNative apn) {
        // This always returns false, so no two wrappers count as the same ad, even when they were
        // built from the same AdsItem.
        return false;
    }

    @Override
    public String getDisplayFormat() {
        // Returns an empty string rather than null when no AdsItem is held.
        return adsItem != null ? adsItem.displayFormat : "";
    }

    @Override
    public void adClick(Context context) {
    }

    @Override
    public void showAdv(Context context, ViewGroup container) {
        // The base class runs before the Activity check, so its work happens even when no video is
        // shown.
        super.showAdv(context, container);
        // VideoAd.show needs an Activity, so with any other context nothing is shown and nothing
        // is counted.
        if (!(context instanceof Activity)) {
            AdvLog.Log("adtiming video require activity context for show videoAds");
            return;
        }

        // Readiness is checked for this item's placement, and a video that is not ready is skipped
        // without a log line. adsItem must be non-null at this point.
        if (videoAd != null && videoAd.isReady(adsItem.placementId)) {
            videoAd.show((Activity) context, adsItem.placementId);
            AdvLog.Log("adtimingRewardVideo Request onRewardedVideoAdOpened");
            // The show count and the impression are recorded only after show has been called. A
            // failed readiness check leaves both unchanged.
            RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
            new AdvImpressionTask(context, adsItem, this).execute();
        }
    }

}
