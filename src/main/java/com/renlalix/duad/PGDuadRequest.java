/*
 * Loads one native ad from the network for an ad item and turns the outcome into the base
 * request's notifications and statistics. loadAd lets the base class intercept first. It then
 * records the start time, reports a request start and asks the network for an ad, using the
 * placement id as an integer. The inner listener handles the result: success wraps and stores the
 * ad, reports success and elapsed time, then notifies; an error reports failure; a click sends a
 * click task and notifies.
 */
package com.renlalix.duad;

import android.text.TextUtils;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

class PGDuadRequest extends BaseNativeRequest<PGDuadNative> {
    private long mStartTime = 0;

    /**
     * The statistics helper passed in decides which keys the base class reports under.
     */
    public PGDuadRequest(AdsItem adsItem, IGIOStatistic giostat) {
        super(adsItem);
        setGIOStatisticKey(giostat);
    }

    @Override
    public boolean loadAd() {
        // When the base class returns true, no network request is made.
        if (super.loadAd()) return true; //判断控制是否可以全部拦截广告
        try {
            // The start time is taken before the request so onAdLoaded can compute the load
            // duration; a start at 1000 ms and a load at 1450 ms reports 450.
            mStartTime = System.currentTimeMillis();
            statisticStartRequest();
            // A non-numeric placementId goes to the catch block, which logs and reports a failure.
            int adId = Integer.parseInt(mAdsItem.placementId);
            DuNativeAd duNativeAd = new DuNativeAd(mContext.get(), adId);
            duNativeAd.setMobulaAdListener(new duadListener());
            duNativeAd.load();
        } catch (Exception e) {
            AdvLog.Log(getTag() + "duad load e" + e.getMessage());
            // The catch block calls setRequestStatus(false) before reporting, as each listener
            // callback also does.
            setRequestStatus(false);
            statisticFailedRequest(e.getMessage() != null ? e.getMessage() : "error");
            notifyFaile(e.getMessage() != null ? e.getMessage() : "");
        }
        // Returns false both after starting a load and after a caught failure; the load result
        // arrives only through the listener.
        return false;
    }

    /**
     * An inner class, so it can reach the request's item, ids, listener and context.
     */
    private class duadListener implements DuAdListener {
        @Override
        public void onAdLoaded(DuNativeAd duNativeAd) {
            AdvLog.Log(getTag() + "Duad onAdLoaded");
            setRequestStatus(false);
            addNative(new PGDuadNative(mAdsItem, duNativeAd, mIds, mListener));
            statisticSuccessRequest();
            statisticCalculateRequestConsume(System.currentTimeMillis()-mStartTime);
            notifySuccess(getNativeAd());
        }

        @Override
        public void onError(DuNativeAd duNativeAd, AdError adError) {
            AdvLog.Log(getTag() + "Duad onError");
            setRequestStatus(false);
            statisticFailedRequest(adError != null ? adError.getErrorMessage() : "error");
            notifyFaile(adError != null ? adError.getErrorMessage() : "");
            // A null error still reports failure, with "error" sent to statistics and "" to the
            // notification. The error report task is sent only when there is an error with a
            // non-empty message.
            if (adError != null && !TextUtils.isEmpty(adError.getErrorMessage())) {
                AdvLog.Log(getTag() + "Duad error: ErrorCode:" + adError.getErrorCode() + " errorMsg:" + adError.getErrorMessage());
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData(String.valueOf(adError.getErrorCode()), adError.getErrorMessage()).execute();
            }
        }

        @Override
        public void onClick(DuNativeAd duNativeAd) {
            // Two separate wrappers are built, one for the click task and one for the
            // notification; getId treats them as equal because they wrap the same ad.
            new AdvClickTask(mContext.get(), mAdsItem, new PGDuadNative(mAdsItem, duNativeAd, mIds, mListener), RenlaLixConstants.CountMode.NORMAL).execute();
            notifyClick(new PGDuadNative(mAdsItem, duNativeAd, mIds, mListener));
        }
    }

    @Override
    public int getAdType() {
        // 12 matches the wrapper's getType and this network's control type "12".
        return 12;
    }
}
