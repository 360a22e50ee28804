/*
 * Loads one AdMob native ad through an AdLoader that accepts both app install and content ads, so
 * either kind goes through the same onLoaded path. loadAd defers to the base class first, then
 * records the request start and returns false while the load runs. The AdListener covers failures
 * and clicks. A failure is reported to the statistics, the listeners and a
 * ThirdAdsGetErrReportTask. A click is counted against the ad the base request currently holds.
 */
package com.renlalix.google;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

/**
 * Native request for AdMob: asks for app install and content ads; the one served is handed on as
 * PGGoogleNative, which the AdMob layouts render.
 */
class PGGoogleNativeRequest extends BaseNativeRequest<PGGoogleNative> {

    public PGGoogleNativeRequest(AdsItem adsItem, IGIOStatistic giostat) {
        super(adsItem);
        setGIOStatisticKey(giostat);
    }

    @Override
    public boolean loadAd() {
        // When the base loadAd answers true, no AdMob request is made and true is returned.
        if (super.loadAd()) {
            return true;
        }
        statisticStartRequest();
        AdLoader adLoader = new AdLoader.Builder(mContext.get(), mAdsItem.placementId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        onLoaded(ad);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        onLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int err) {
                        // Status is reset before the failure is counted and passed on, as on the
                        // success path.
                        setRequestStatus(false);
                        statisticFailedRequest(String.valueOf(err));
                        notifyFaile(String.valueOf(err));
                        new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData(String.valueOf(err), String.valueOf(err)).execute();
                    }

                    @Override
                    public void onAdClicked() {
                        // Unlike the Facebook request, the click is tied to getNativeAd() instead
                        // of a new wrapper, so it counts against whatever the base request holds
                        // at that moment.
                        new AdvClickTask(mContext.get(), mAdsItem, getNativeAd(), RenlaLixConstants.CountMode.NORMAL).execute();
                        notifyClick(getNativeAd());
                    }
                })
                .build();
        // Uses a default AdRequest with nothing added to the builder.
        adLoader.loadAd(new AdRequest.Builder().build());
        return false;
    }

    /**
     * Shared by both ad kinds. The raw NativeAd is wrapped and stored before statistics and
     * listeners are told.
     */
    private void onLoaded(NativeAd ad) {
        setRequestStatus(false);
        addNative(new PGGoogleNative(mAdsItem, ad, mIds));
        statisticSuccessRequest();
        // Elapsed time from mLastRequesttime to now is recorded before the success notification.
        statisticCalculateRequestConsume(System.currentTimeMillis() - mLastRequesttime);
        notifySuccess(getNativeAd());
    }

    @Override
    public int getAdType() {
        return 2;
    }
}
