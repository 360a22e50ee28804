/*
 * Runs one HyBid interstitial load per loadAd call within the BaseNativeRequest pipeline. The
 * HyBidInterstitialAd is created with its listener and kept in a field, so the listener can wrap
 * it in a PGPNInterstitialNative on load and on click. Failures carry a Throwable, whose message
 * goes to the listeners, the statistics, an error report with code "0" and the log.
 */
package com.renlalix.pubnative.interstitial;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Loads a HyBid interstitial for one AdsItem and hands it on wrapped in PGPNInterstitialNative.
 */
public class PGPNInterstitialRequest extends BaseNativeRequest<PGPNInterstitialNative> {
    /**
     * The listener reads this field at callback time. It is assigned before load() is called, so
     * it is set for any callback after load.
     */
    private HyBidInterstitialAd mInterstitialAd;

    public PGPNInterstitialRequest(AdsItem adItem) {
        super(adItem);
    }

    @Override
    public int getAdType() {
        return 33;
    }

    @Override
    public boolean loadAd() {
        // When the base loadAd answers true, no HyBid request is made and true is returned.
        if (super.loadAd()) {
            return true;
        }
        statisticStartRequest();
        mInterstitialAd = new HyBidInterstitialAd(mContext.get(), mAdsItem.placementId, new HyBidInterstitialAd.Listener() {
            @Override
            public void onInterstitialLoaded() {
                setRequestStatus(false);
                addNative(new PGPNInterstitialNative(mAdsItem, mIds, mInterstitialAd));
                statisticSuccessRequest();
                // Elapsed time runs from mLastRequesttime to now, counted after the success
                // statistic.
                statisticCalculateRequestConsume(System.currentTimeMillis() - mLastRequesttime);
                notifySuccess(getNativeAd());
            }

            @Override
            public void onInterstitialLoadFailed(Throwable error) {
                setRequestStatus(false);
                // Listeners hear of the failure before the statistic is recorded, the reverse of
                // the other requests.
                notifyFaile(error.getMessage());
                statisticFailedRequest(error.getMessage());
                // HyBid gives no code here, so a fixed "0" fills the code slot next to the
                // Throwable's message.
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", error.getMessage()).execute();
                AdvLog.Log("Pubnative", error.getMessage());
            }

            @Override
            public void onInterstitialImpression() {
            }

            @Override
            public void onInterstitialDismissed() {
            }

            @Override
            public void onInterstitialClick() {
                PGPNInterstitialNative clicked = new PGPNInterstitialNative(mAdsItem, mIds, mInterstitialAd);
                // Listeners hear of the click before the AdvClickTask starts, the reverse order of
                // the other requests.
                notifyClick(clicked);
                new AdvClickTask(mContext.get(), mAdsItem, clicked, RenlaLixConstants.CountMode.NORMAL).execute();
            }
        });
        mInterstitialAd.load();
        return false;
    }
}
