/*
 * Wraps a loaded GameCenterView as a banner ad so the SDK can place it in a container and count
 * its display. registerView empties the given container and adds the view. When the ad item lists
 * impression entries, it also starts an impression task, increments the app-wide show counter and
 * reports a show event with the ad source and unit id. The text and image getters return null
 * because the view renders itself. destory and adClick do nothing, since clicks are reported by
 * the request's listener.
 */
package com.renlalix.startgame.Banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalteto.single.GameCenterView;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;

public class PGStartgameBannerNative extends AbsPgNative {
    private AdsItem mAdsItem;
    private GameCenterView gameCenterView;


    private StrategySettingData mIds;


    public PGStartgameBannerNative(AdsItem adsItem, StrategySettingData mIds, GameCenterView gameCenterView){
        this.mAdsItem = adsItem;
        this.mIds = mIds;
        this.gameCenterView = gameCenterView;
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
        // Each call yields the current time in milliseconds as text, so repeated calls return
        // different ids.
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getBtnText() {
        return null;
    }


    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getUnitId() {
        // mIds is not null-checked, so null settings make this throw NullPointerException.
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
        return null;
    }

    @Override
    public int getType() {
        return 30;
    }

    @Override
    public int getSubType() {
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
        return mAdsItem != null ? mAdsItem.displayFormat : "";
    }

    @Override
    public void registerView(View root, List<View> clicks, ViewGroup adsContainer) {

        super.registerView(root, clicks, adsContainer);
        // Clearing first leaves this banner as the container's only child. Android's addView
        // throws IllegalStateException for a view that already has a parent, so the same
        // gameCenterView cannot go into a second container unless it is detached first.
        adsContainer.removeAllViews();
        adsContainer.addView(gameCenterView);

        // The banner stays visible even without impression entries, but then nothing is counted or
        // reported; an empty list is handled the same as null.
        if (mAdsItem == null || mAdsItem.impression == null || mAdsItem.impression.size() == 0) {
            return;
        }
        // The impression task, show counter and statistic event run in this order, and only after
        // the view is already attached.
        new AdvImpressionTask(root.getContext(), mAdsItem, this).execute();
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
        FirebaseStatistic.reportThirdSdkInfo("third_req_show",
                mAdsItem.source, getUnitId());
    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public boolean equals(AbsPgNative src) {
        return false;
    }
}
