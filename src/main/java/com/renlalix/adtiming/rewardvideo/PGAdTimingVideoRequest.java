/*
 * Loads an AdTiming rewarded video for one placement and reports the outcome through the notify
 * and statistic hooks of BaseNativeRequest. loadAd first defers to the base class and then
 * requires an Activity. It records the start time, registers a MyListener for the placement and
 * starts the load. The listener turns each SDK callback into a PGAdTimingVideoNative wrapper:
 * ready leads to notifySuccess, a click sends a click task, a failure sends an error report, and a
 * completed video sends a reward notice. mStartTime is shared between loadAd and the callbacks so
 * the request can be timed.
 */
package com.renlalix.adtiming.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdTimingVideoRequest extends BaseNativeRequest<PGAdTimingVideoNative> {

    private VideoAd videoAd;
    private long mStartTime;

    public PGAdTimingVideoRequest(AdsItem item, IGIOStatistic giouploader) {
        super(item);
        setGIOStatisticKey(giouploader);
        // The VideoAd comes from getInstance, and this same object goes to every wrapper the
        // listener builds, so show and destroy act on the instance that did the loading.
        videoAd = VideoAd.getInstance();
    }

    @Override
    public boolean loadAd() {
        // In this method, a true return means no SDK load was started.
        if (super.loadAd()) {
            return true;
        }

        // The SDK's loadAd takes an Activity, so a missing or non-Activity context returns true
        // before the timer or any statistic is touched.
        if (mContext.get() == null || !(mContext.get() instanceof Activity)) {
            return true;// context无效
        }

        // This must be set before loading, because onADReady and onADFail subtract it to get the
        // request duration.
        mStartTime = System.currentTimeMillis();
        statisticStartRequest();

        // The listener is registered for the placement id before loadAd, so the ready or fail
        // callback for that placement reaches it.
        videoAd.setListener(mAdsItem.placementId, new MyListener());
        videoAd.loadAd((Activity) mContext.get(), mAdsItem.placementId);

        return false;
    }

    @Override
    public int getAdType() {
        return 18;
    }

    /**
     * This is an inner class, so the callbacks read the mAdsItem, mIds, mContext and mStartTime of
     * the request that registered it.
     */
    class MyListener implements VideoAdListener {
        @Override
        public void onADReady(String s) {
            AdvLog.Log("AdtimingRewardVideo Request onADReady");
            setRequestStatus(false);
            statisticSuccessRequest();
            // Gives the duration in milliseconds. For example, a start at 1000 and ready at 3500
            // give 2500.
            statisticCalculateRequestConsume(System.currentTimeMillis() - mStartTime);
            notifySuccess(new PGAdTimingVideoNative(mAdsItem, mIds, videoAd));
        }

        @Override
        public void onADClick(String s) {
            AdvLog.Log("AdtimingRewardVideo onADClick");
            // Each callback builds a new wrapper, so the success, click and reward notices each
            // receive a distinct object.
            PGAdTimingVideoNative newad = new PGAdTimingVideoNative(mAdsItem, mIds, videoAd);
            new AdvClickTask(mContext.get(), mAdsItem, newad, RenlaLixConstants.CountMode.NORMAL).execute();
            notifyClick(newad);
        }

        @Override
        public void onADFail(String s) {
            setRequestStatus(false);
            notifyFaile("adtiming onRewardedVideoAdFailedToLoad =" + s);
            statisticCalculateRequestConsume(System.currentTimeMillis() - mStartTime);
            // The SDK's error string goes into the report prefixed with "errorcode:", together
            // with code "0".
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", "errorcode:" + s).execute();
        }

        @Override
        public void onAdFinish(String s, boolean b) {
            // The boolean from the SDK tells whether the video was completed. Only a completed
            // video sends a reward notice.
            if (!b) {
                return;
            }
            PGAdTimingVideoNative newad = new PGAdTimingVideoNative(mAdsItem, mIds, videoAd);
            notifyRewardVideoSuccess(newad);
        }
    }


}
