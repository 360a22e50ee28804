/*
 * Loads an AdMob smart banner for the item's placement and reports the result through the hooks of
 * BaseNativeRequest. loadAd defers to the base class, records the start time and the start
 * statistic, then builds an AdView, attaches a Listener and loads a default AdRequest. The
 * Listener turns each callback into a notice or report task and wraps the same mAdView in a new
 * PGGoogleBannerNative each time. The view is not placed here; the wrapper's registerView places
 * it.
 */
package com.renlalix.banner;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

public class PGGoogleBannerRequest extends BaseNativeRequest<PGGoogleBannerNative> {

    private AdView mAdView;
    private long mStartTime = 0;

    public PGGoogleBannerRequest(AdsItem item, IGIOStatistic giouploader) {
        super(item);
        setGIOStatisticKey(giouploader);
    }

    @Override
    public boolean loadAd() {
        if (super.loadAd()) {
            return true;
        }
        // The start time and the statistic come before the context check, so a null context is
        // still counted as a started request and then returns true.
        mStartTime = System.currentTimeMillis();
        statisticStartRequest();
        if (mContext.get() == null) {
            return true;// context无效
        }
        mAdView = new AdView(mContext.get());
        // AdMob needs both the size and the unit id set before loadAd is called.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(mAdsItem.placementId);
        mAdView.setAdListener(new Listener());
        // The request is a default one, with no extra options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return false;
    }

    @Override
    public int getAdType() {
        // Returns the item's loadSDK, or 0 when there is no item.
        return mAdsItem == null ? 0 : mAdsItem.loadSDK;
    }

    class Listener extends AdListener {

        @Override
        public void onAdFailedToLoad(int err) {
            setRequestStatus(false);
            // The numeric error code is sent as its decimal string, so 3 becomes "3", to the
            // notice, the statistic and the error report.
            notifyFaile(String.valueOf(err));
            statisticFailedRequest(String.valueOf(err));
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", String.valueOf(err)).execute();
        }

        @Override
        public void onAdLoaded() {
            setRequestStatus(false);
            statisticSuccessRequest();
            // Gives the milliseconds between loadAd and this callback.
            statisticCalculateRequestConsume(System.currentTimeMillis() - mStartTime);
            notifySuccess(new PGGoogleBannerNative(mAdsItem, mIds, mAdView));
        }

        @Override
        public void onAdClicked() {
            notifyClick(new PGGoogleBannerNative(mAdsItem, mIds, mAdView));
            new AdvClickTask(mContext.get(), mAdsItem, new PGGoogleBannerNative(mAdsItem, mIds, mAdView), RenlaLixConstants.CountMode.NORMAL).execute();
        }

        @Override
        public void onAdImpression() {
            // This sends its own impression task, separate from the one
            // PGGoogleBannerNative.registerView may send.
            new AdvImpressionTask(mContext.get(), mAdsItem, new PGGoogleBannerNative(mAdsItem, mIds, mAdView)).execute();
        }

    }
}
