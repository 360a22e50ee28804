/*
 * Runs one AdMob interstitial load per loadAd call within the BaseNativeRequest pipeline, in the
 * same shape as the Facebook interstitial request. A new InterstitialAd is created and given the
 * AdsItem's placement id as its unit id and a listener. It is then loaded with a default
 * AdRequest. The listener wraps the ad in a PGGoogleInterstialNative on load and on click, and
 * AdMob's integer error code serves as both code and message in failure reports.
 */
package com.renlalix.interstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

/**
 * Loads an AdMob interstitial for one AdsItem and hands it on wrapped in PGGoogleInterstialNative.
 */
public class PGGoogleInterstitialRequest extends BaseNativeRequest<PGGoogleInterstialNative> {

    /**
     * Replaced on every started load and read by the listener when callbacks fire.
     */
    private InterstitialAd mInterstitialAd;

    public PGGoogleInterstitialRequest(AdsItem adsItem, IGIOStatistic giostat) {
        super(adsItem);
        setGIOStatisticKey(giostat);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public boolean loadAd() {
        if (super.loadAd()) {
            // When the base loadAd answers true, no AdMob request is made and true is returned.
            return true;
        }
        statisticStartRequest();
        mInterstitialAd = new InterstitialAd(mContext.get());
        // The unit id is set before the listener and the load, since AdMob needs it before
        // loading.
        mInterstitialAd.setAdUnitId(mAdsItem.placementId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                setRequestStatus(false);
                addNative(new PGGoogleInterstialNative(mAdsItem, mInterstitialAd, mIds));
                statisticCalculateRequestConsume(System.currentTimeMillis() - mLastRequesttime);
                statisticSuccessRequest();
                notifySuccess(getNativeAd());
            }

            @Override
            public void onAdFailedToLoad(int err) {
                setRequestStatus(false);
                statisticFailedRequest(String.valueOf(err));
                notifyFaile(String.valueOf(err));
                // The integer code is sent twice, as code and as message; err 2 becomes ("2",
                // "2").
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData(String.valueOf(err), String.valueOf(err)).execute();
            }

            @Override
            public void onAdClicked() {
                // A fresh wrapper around the same InterstitialAd is built for each click.
                PGGoogleInterstialNative clicked = new PGGoogleInterstialNative(mAdsItem, mInterstitialAd, mIds);
                new AdvClickTask(mContext.get(), mAdsItem, clicked, RenlaLixConstants.CountMode.NORMAL).execute();
                notifyClick(clicked);
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // False means the load was started; the result arrives through the listener.
        return false;
    }
}
