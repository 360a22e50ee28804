/*
 * Loads AdTiming native ads for one ad item. loadAd lets the base class answer first, creates a
 * single NativeAd loader for the item's placement on first use, records the start time and a
 * request statistic, and starts the load. The inner listener turns SDK callbacks into framework
 * events. When an ad is ready, work moves to the main thread, where the AdInfo is wrapped and
 * stored, the request flag is cleared, success and elapsed time are recorded, and listeners are
 * notified. A failure clears the flag, notifies, records the message and sends an error report; a
 * click sends a click task and notifies.
 */
package com.renlalix.adtiming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.bean.AdInfo;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdTimingRequest extends BaseNativeRequest<PGAdTimingNative> {
    private NativeAd mNativeAdLoader;
    private PGAdTimingNative mPGAdTimingNative;
    /**
     * Set just before each SDK load; read when the ad is ready to compute the load time.
     */
    long mstartTime;

    public PGAdTimingRequest(AdsItem item ,IGIOStatistic statistic) {
        super(item);
        setGIOStatisticKey(statistic);
    }

    @Override
    public boolean loadAd() {
        // When the base class handles the call, return true without starting a new SDK request;
        // after starting one, return false.
        if (super.loadAd()) {
            return true;
        }
        // The loader and its listener are created once and reused by later loads.
        if (mNativeAdLoader == null) {
            mNativeAdLoader = new NativeAd(mContext.get(), mAdsItem.placementId);
            mNativeAdLoader.setListener(new AdTimingListener());
        }
        mstartTime = System.currentTimeMillis();
        statisticStartRequest();
        mNativeAdLoader.loadAd(mContext.get());

        return false;
    }

    @Override
    public int getAdType() {
        return 18;
    }


    private class AdTimingListener implements NativeAdListener {
        @Override
        public void onADReady(final AdInfo adInfo) {
            // Ready handling is posted to the main looper, so framework state and notifications
            // change on the UI thread; failure handling runs on whatever thread the SDK calls back
            // on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AdvLog.Log("adtiming success:"+adInfo.getTitle());
                    mPGAdTimingNative = new PGAdTimingNative(mAdsItem, adInfo, mIds, mListener, mNativeAdLoader);
                    addNative(mPGAdTimingNative);
                    setRequestStatus(false);
                    statisticSuccessRequest();
                    // Example: a start at 1,000 ms and a ready callback at 2,200 ms record 1,200
                    // ms against the consume key.
                    statisticCalculateRequestConsume(System.currentTimeMillis() - mstartTime);
                    notifySuccess(getNativeAd());
                }
            });
        }

        @Override
        public void onADFail(String s) {
            // The request flag is cleared before listeners are notified, so a listener that
            // retries at once is not seen as still requesting.
            setRequestStatus(false);
            AdvLog.Log("AdTiming error:"+s);
            notifyFaile(s);
            statisticFailedRequest(s);
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", s).execute();
        }

        @Override
        public void onADClick(AdInfo adInfo) {
            // Only the mContext reference itself is null-checked.
            if (mContext!=null&&adInfo!=null){
                // Each click builds new wrappers for the click task and the notification, not the
                // stored mPGAdTimingNative.
                new AdvClickTask(mContext.get(), mAdsItem,
                        new PGAdTimingNative(mAdsItem, adInfo, mIds, mListener, mNativeAdLoader),
                        RenlaLixConstants.CountMode.NORMAL).execute();
                notifyClick(new PGAdTimingNative(mAdsItem, adInfo, mIds, mListener, mNativeAdLoader));
            }else {
                AdvLog.Log("adtiming click context is null");
            }

        }
    }
}
