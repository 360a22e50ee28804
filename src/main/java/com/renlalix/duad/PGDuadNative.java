/*
 * Wraps one loaded native ad from the network so the shared layer can read its title, description,
 * icon, image and button text; each falls back to null, or to "" for the button, when no ad object
 * is held. registerView hands the view to the network ad for interaction, bumps the show counter
 * and reports show statistics. When the ad item carries impression entries, it also starts an
 * impression task once per distinct view. getId builds an identity from the type and content
 * strings, so two wrappers around the same ad compare equal.
 */
package com.renlalix.duad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.DuNativeAd;
import com.renlalix.GIOBaiduStatistic;

import java.lang.ref.WeakReference;
import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;
import us.renbenix.advsdk.utils.AdvLog;

public class PGDuadNative extends AbsPgNative {

    AdsItem mAdsitem;
    DuNativeAd mAd;
    IPgInnerListener mListener;
    private StrategySettingData mIds;

    /**
     * All four arguments are stored as given; the ad may be null, which the content getters check.
     */
    public PGDuadNative(AdsItem adsitem, DuNativeAd duNativeAd, StrategySettingData ids, IPgInnerListener listener) {
        mAdsitem = adsitem;
        mAd = duNativeAd;
        mListener = listener;
        mIds = ids;
    }

    public String getPGID() {
        return null;
    }

    @Override
    public String getTitle() {
        if (mAd == null) return null;
        return mAd.getTitle();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        if (mAd == null) return null;
        return mAd.getShortDesc();
    }

    @Override
    public String getIconUrl() {
        if (mAd == null) return null;
        return mAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        if (mAd == null) return null;
        return mAd.getImageUrl();
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getBtnText() {
        // Button text falls back to "" rather than null, unlike the other content getters.
        if (mAd == null) return "";
        return mAd.getCallToAction();
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public void setBtnView(View btnView) {

    }

    @Override
    public void registerView(View view, List<View> list, ViewGroup viewGroup) {
        // The superclass is told about the view first, even when the view is null or there is no
        // ad.
        super.registerView(view, list, viewGroup);
        if (view == null) {
            AdvLog.Log("PGDuadNative registerView view = Null ");
            return;
        }
        if (mAd == null) return;
        // A null view or a missing ad returns before this point, so no show statistics are
        // recorded for them.
        mAd.registerViewForInteraction(view, list);
        //统计
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
        // The helper is built with true, the same flag the native request uses, to get the
        // show-count key.
        GrowingIOStatistic.reportGrowingIO(new GIOBaiduStatistic(true).getRequestShowCountKey(), getUnitId());
        //新增statistics
        FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsitem.source, getUnitId());

        //处理impression
        if (mAdsitem == null || mAdsitem.impression == null || mAdsitem.impression.size() == 0) return;

        // The impression task starts when no view is remembered, the weak reference has been
        // cleared, or a different view is registered. For example, registering view A twice starts
        // one task, and then registering view B starts a second.
        if (mViews == null || mViews.get() == null || !view.equals(mViews.get())) {
            mViews = new WeakReference<View>(view);
            new AdvImpressionTask(view.getContext(), mAdsitem, this).execute();
        }
    }

    /**
     * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is AbsPgNative; two wrappers are equal when their getId strings match.
     */
    public boolean equals(AbsPgNative o) {
        return getId().equals(o.getId());
    }

    /**
     * Without an ad, the id is the current millisecond time, so it seldom matches another wrapper.
     * Otherwise it is the hash of "12" joined with the title, image URL and icon URL, where any
     * null part becomes "null" in the string.
     */
    public String getId() {
        if (mAd == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        String data = String.valueOf(getType()) + getTitle() + getImageUrl() + getIconUrl();
        return String.valueOf(data.hashCode());
    }

    /**
     * Returns the unit id from the strategy settings, or null when no settings were given.
     */
    public String getUnitId() {
        if (mIds == null) {
            return null;
        }
        return mIds.mUnitid;
    }

    /**
     * The subtype is the same value as the type, 12.
     */
    @Override
    public int getSubType() {
        return getType();
    }


    @Override
    public Object getNativeObject() {
        return mAd;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsitem;
    }

    @Override
    public String getDisplayFormat() {
        return mAdsitem != null ? mAdsitem.displayFormat : "";
    }

    /**
     * Holds the last view that started an impression task; the reference is weak, so it does not
     * keep that view alive.
     */
    WeakReference<View> mViews;

    public int getType() {
        return 12;
    }
}
