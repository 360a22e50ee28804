/*
 * Runs one Facebook native load per loadAd call and feeds the result into the shared
 * BaseNativeRequest pipeline. loadAd first defers to the base class, then records the request
 * start and lets the NativeAd's listener finish the work asynchronously. On success the listener
 * stores a PGFBNative and notifies listeners. A failure is logged, counted, passed to listeners
 * and sent to an error report task, and a click is counted and forwarded.
 */
package com.renlalix.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Native request for Facebook Audience Network; the loaded ad is handed on as PGFBNative.
 */
class PGFBNativeRequest extends BaseNativeRequest<PGFBNative> {

    public PGFBNativeRequest(AdsItem adsItem, IGIOStatistic giostat) {
        super(adsItem);
        setGIOStatisticKey(giostat);
    }

    @Override
    public boolean loadAd() {
        // When the base loadAd answers true, no Facebook request is made and true is returned. A
        // false return means a load was started and the outcome will arrive through the listener.
        if (super.loadAd()) {
            return true;
        }
        statisticStartRequest();
        final NativeAd nativeAd = new NativeAd(mContext.get(), mAdsItem.placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Request status is reset first on both the success and the error path.
                setRequestStatus(false);
                addNative(new PGFBNative(mAdsItem, nativeAd, mIds));
                statisticSuccessRequest();
                // Load time is now minus mLastRequesttime. For example, a request stamped at 10000
                // ms that loads at 10350 ms records 350.
                statisticCalculateRequestConsume(System.currentTimeMillis() - mLastRequesttime);
                notifySuccess(getNativeAd());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                setRequestStatus(false);
                AdvLog.Log(getTag() + "facebook native error: " + adError.getErrorMessage());
                statisticFailedRequest(adError.getErrorMessage());
                notifyFaile(adError.getErrorMessage());
                // Sends the Facebook error code together with its message.
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds)
                        .setData(String.valueOf(adError.getErrorCode()), adError.getErrorMessage()).execute();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A new wrapper is built for each click around the same NativeAd. Since getId
                // hashes content, it equals the stored wrapper.
                PGFBNative clicked = new PGFBNative(mAdsItem, nativeAd, mIds);
                new AdvClickTask(mContext.get(), mAdsItem, clicked, RenlaLixConstants.CountMode.NORMAL).execute();
                notifyClick(clicked);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
        // False here only means the load has been started, not that it failed.
        return false;
    }

    @Override
    public int getAdType() {
        return 1;
    }
}
