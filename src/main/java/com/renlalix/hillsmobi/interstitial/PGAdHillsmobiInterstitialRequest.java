/*
 * Requests one Hillsmobi interstitial for an ad item and turns the SDK callbacks into the
 * framework's success, failure and click notifications. loadAd asks the base class first and only
 * goes on to the SDK when the base returns false. In that case it records a start time and a start
 * statistic, then startLoad builds the SDK ad once, attaches the listener and calls loadAd on it.
 * A load wraps the SDK ad in a native object, adds it to the pool and notifies success. A click
 * starts a click task with a fresh wrapper.
 */
package com.renlalix.hillsmobi.interstitial;

import com.hillsmobi.HillsmobiAdError;
import com.hillsmobi.interstitial.InterstitialAd;
import com.hillsmobi.interstitial.InterstitialAdListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdHillsmobiInterstitialRequest extends BaseNativeRequest<PGAdHillsmobiInterstitialNative> {

    /**
     * One SDK ad per request, created lazily and reused on every later load, so the listener is
     * attached only once.
     */
    InterstitialAd mLoadRequest;

    long mstartTime;

    public PGAdHillsmobiInterstitialRequest(AdsItem adsItem) {
        super(adsItem);
    }


    @Override
    public int getAdType() {
        return 25;
    }

    @Override
    public boolean loadAd() {
        // When the base returns true, the SDK is not touched and true goes back to the caller.
        if (super.loadAd()) {
            return true;
        }
        // The start statistic is recorded before the SDK call, so it comes before any success or
        // failure statistic.
        mstartTime = System.currentTimeMillis();
        statisticStartRequest();
        startLoad();
        return false;
    }


    private void startLoad() {
        if (mLoadRequest == null) {
            // The context comes from the base class's reference, and the placement id comes from
            // the ad item.
            mLoadRequest = new InterstitialAd(mContext.get(), mAdsItem.placementId);
            mLoadRequest.setInterstitialAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(final String placementId) {

                    // The in-flight flag is cleared before the pool is touched and listeners are
                    // told.
                    setRequestStatus(false);
                    // The wrapper shares this request's SDK ad, so showing or destroying through
                    // it acts on the same object.
                    PGAdHillsmobiInterstitialNative pgahin = new PGAdHillsmobiInterstitialNative(mAdsItem, mIds, mLoadRequest);
                    AdvLog.Log("PGAdHillsmobiInterstitialRequest onADReady");
                    addNative(pgahin);
                    // The consumed time is measured from the base class's mLastRequesttime.
                    statisticCalculateRequestConsume(System.currentTimeMillis() - mLastRequesttime);
                    statisticSuccessRequest();
                    // This passes whatever getNativeAd returns from the pool, not necessarily the
                    // wrapper just added.
                    notifySuccess(getNativeAd());

                }

                @Override
                public void onError(HillsmobiAdError error) {
                    // A null error leaves the request status unchanged and sends no notification.
                    if (null != error) {
                        setRequestStatus(false);
                        statisticFailedRequest(error.getErrorMsg());
                        notifyFaile(error.getErrorMsg());
                    }
                }

                @Override
                public void adImpression() {

                }

                @Override
                public void adClicked() {
                    AdvLog.Log("PGAdHillsmobiInterstitialRequest onADClick");
                    // Each click builds a new wrapper around the same SDK ad for the click task
                    // and the click listeners.
                    PGAdHillsmobiInterstitialNative pgan = new PGAdHillsmobiInterstitialNative(mAdsItem,mIds,mLoadRequest);
                    new AdvClickTask(mContext.get(), mAdsItem, pgan, RenlaLixConstants.CountMode.NORMAL).execute();
                    notifyClick(pgan);
                }

                @Override
                public void adClosed() {

                }
            });
        }
        // This runs on every startLoad, whether the SDK ad was just created or reused.
        mLoadRequest.loadAd();
    }

}
