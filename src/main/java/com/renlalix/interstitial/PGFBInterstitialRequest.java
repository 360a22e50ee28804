/*
 * Runs one Facebook interstitial load per loadAd call within the BaseNativeRequest pipeline. The
 * InterstitialAd is kept in a field so the listener can wrap it, with mAdsItem and mIds, in a
 * FaceBookInsertUtils inside a PGFBInterstitialNative on load or click. Load errors go to the log,
 * the statistics, the listeners and an error report task. Display, dismiss and impression
 * callbacks are ignored.
 */
package com.renlalix.interstitial;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Loads a Facebook interstitial for one AdsItem and hands it on wrapped in PGFBInterstitialNative.
 */
public class PGFBInterstitialRequest extends BaseNativeRequest<PGFBInterstitialNative> {

    /**
     * Replaced on every started load. The listener reads this field, not a local, so a wrapper
     * built on load or click holds whichever ad was created last.
     */
    private InterstitialAd mInterstitialAd;

    public PGFBInterstitialRequest(AdsItem adsItem, IGIOStatistic giostat) {
        super(adsItem);
        setGIOStatisticKey(giostat);
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public boolean loadAd() {
        // When the base loadAd answers true, no Facebook request is made and true is returned.
        if (super.loadAd()) {
            return true;
        }
        statisticStartRequest();
        mInterstitialAd = new InterstitialAd(mContext.get(), mAdsItem.placementId);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                setRequestStatus(false);
                addNative(new PGFBInterstitialNative(mAdsItem, mIds, new FaceBookInsertUtils(mInterstitialAd)));
                // Unlike the native requests, load time is recorded here before the success count.
                statisticCalculateRequestConsume(System.currentTimeMillis() - mLastRequesttime);
                statisticSuccessRequest();
                notifySuccess(getNativeAd());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                setRequestStatus(false);
                AdvLog.Log(getTag() + "facebook interstitial error: " + adError.getErrorMessage());
                statisticFailedRequest(adError.getErrorMessage());
                notifyFaile(adError.getErrorMessage());
                // Both the Facebook error code and its message go into the report.
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds)
                        .setData(String.valueOf(adError.getErrorCode()), adError.getErrorMessage()).execute();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Each click builds a new wrapper and a new FaceBookInsertUtils around the same
                // InterstitialAd. Destroying through one holder nulls only that holder's field.
                PGFBInterstitialNative clicked = new PGFBInterstitialNative(mAdsItem, mIds, new FaceBookInsertUtils(mInterstitialAd));
                new AdvClickTask(mContext.get(), mAdsItem, clicked, RenlaLixConstants.CountMode.NORMAL).execute();
                notifyClick(clicked);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            // Display and dismissal are not passed on, so listeners of this request learn only of
            // load, failure and click.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        mInterstitialAd.loadAd();
        // False means the load was started; the result arrives through the listener.
        return false;
    }
}
