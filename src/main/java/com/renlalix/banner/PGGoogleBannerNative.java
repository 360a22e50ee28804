/*
 * Wraps a loaded AdMob AdView so the shared pipeline can place it. registerView adds the view to
 * the given ViewGroup. When the AdsItem has impression entries, it also sends an impression task,
 * adds to the show counter and reports a show to GrowingIO and Firebase. The other content getters
 * return null, and the destroy, click and button hooks do nothing. PGGoogleBannerRequest's
 * listener creates each instance with the AdView it loaded.
 */
package com.renlalix.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.renlalix.GIOAdmobStatistic;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

public class PGGoogleBannerNative extends AbsPgNative {

    private AdsItem mAdsItem;
    private AdView mAdView;
    private StrategySettingData mIds;

    public PGGoogleBannerNative(AdsItem item, StrategySettingData ids, AdView adView) {
        mAdsItem = item;
        mIds = ids;
        mAdView = adView;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getType() {
        // 2 serves as both the type and the sub type.
        return 2;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public String getUnitId() {
        // mIds is read without a check, so it must be non-null.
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
    public void registerView(View view, List<View> list, ViewGroup viewGroup) {
        // The base registration runs first, then the AdView is added to viewGroup. An Android view
        // can have only one parent, so the same AdView must be removed before it is registered
        // again.
        super.registerView(view, list, viewGroup);
        viewGroup.addView(mAdView);
        // Impressions are only reported when the item carries impression tracking entries
        if (mAdsItem != null && mAdsItem.impression != null && mAdsItem.impression.size() != 0) {
            // The impression task uses the passed view's context. The show counter and both
            // statistics fire together, once for each call that passes the check above.
            new AdvImpressionTask(view.getContext(), mAdsItem, this).execute();
            RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
            GrowingIOStatistic.reportGrowingIO(new GIOAdmobStatistic(true).getRequestShowCountKey(), getUnitId());
            // Sends a "third_req_show" event with the item's source and the unit id.
            FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
        }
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
        // This always returns false, so no two wrappers count as the same ad.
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
