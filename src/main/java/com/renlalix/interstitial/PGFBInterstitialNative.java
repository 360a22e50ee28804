/*
 * Adapts an interstitial ad held by FaceBookInsertUtils to the AbsPgNative interface, so shared
 * code can show and destroy it through one type. The text and image getters all return null
 * because this wrapper has no native fields. showInterstial asks the utils to show the ad, adds to
 * the app's show counter, and reports the show to GrowingIO and Firebase keyed by unit id. It then
 * runs an AdvImpressionTask. destory releases the ad through the same utils object.
 */
package com.renlalix.interstitial;

import android.content.Context;
import android.view.View;

import com.renlalix.IGIOFaceBookStatistic;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

public class PGFBInterstitialNative extends AbsPgNative {
    private StrategySettingData mIds;
    private FaceBookInsertUtils mFaceBookInsertUtils;
    AdsItem mAdsitem;

    public PGFBInterstitialNative(AdsItem adsitem, StrategySettingData ids, FaceBookInsertUtils faceBookInsertUtils) {
        this.mAdsitem = adsitem;
        this.mIds = ids;
        this.mFaceBookInsertUtils = faceBookInsertUtils;
    }

    @Override
    public String getId() {
        // 缺省byId 返回系统时间，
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

    /**
     * Null when no strategy settings were passed in. This value also keys both statistic reports
     * in showInterstial.
     */
    @Override
    public String getUnitId() {
        if (mIds==null){
            return null;
        }
        return mIds.mUnitid;

    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public Object getNativeObject() {
        // Asks the utils object on each call, so it returns whatever ad the utils holds at that
        // moment.
        return mFaceBookInsertUtils.getAd();
    }

    @Override
    public void adClick(Context context) {
    }

    @Override
    public  boolean equals(AbsPgNative pgNative) {
        // getId reads the clock in milliseconds on every call, so both ids match only when they
        // are produced in the same millisecond.
        return getId().equals(pgNative.getId());
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsitem;
    }

    @Override
    public void destory(Context context){
        if(mFaceBookInsertUtils != null){
            // Nothing is released when the wrapper was built without a utils object.
            mFaceBookInsertUtils.destory();
        }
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
        // Returns an empty string when no AdsItem was given, otherwise the item's displayFormat,
        // which may itself be null.
        String tag = "";
        if(mAdsitem != null){
            tag = mAdsitem.displayFormat;
        }
        return tag;
    }

    @Override
    public void showInterstial(Context mContext) {
        // The base behaviour runs first, before the ad is shown and counted.
        super.showInterstial(mContext);
        if(mFaceBookInsertUtils != null){
            mFaceBookInsertUtils.showAd();
        }

        // The show is counted and reported even when mFaceBookInsertUtils is null and nothing was
        // displayed.
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
        GrowingIOStatistic.reportGrowingIO(new IGIOFaceBookStatistic(false).getRequestShowCountKey(), getUnitId());
        // 上报插屏广告展示
        FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsitem.source, getUnitId());

        // This object is passed in as the native, so the impression task can read its unit id and
        // item.
        AdvImpressionTask task = new AdvImpressionTask(mContext, mAdsitem, this);
        task.execute();
    }
}
