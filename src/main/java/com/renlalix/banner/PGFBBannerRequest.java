/*
 * Loads a Facebook Audience Network banner, 50 high, for the item's placement and reports the
 * result through the hooks of BaseNativeRequest. loadAd sets up the timing and the start
 * statistic, then creates an AdView that uses the listener field and loads it. When the ad loads,
 * the listener sends the success notice and places the AdView into the ViewGroup given as the
 * "container" extra param. The error, click and impression callbacks send the matching tasks, each
 * with a new PGFBBannerNative. mAdView and mStartTime are shared between loadAd and the listener.
 */
package com.renlalix.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

public class PGFBBannerRequest extends BaseNativeRequest<PGFBBannerNative> {

    private AdView mAdView;
    private long mStartTime = 0;
    /**
     * One listener object per request, reused by every AdView that loadAd creates.
     */
    AdListener listener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            setRequestStatus(false);
            notifyFaile(adError.getErrorMessage());
            // The same error message text goes to the notice, the statistic and the error report.
            statisticFailedRequest(adError.getErrorMessage());
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", adError.getErrorMessage()).execute();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            setRequestStatus(false);
            statisticSuccessRequest();
            statisticCalculateRequestConsume(System.currentTimeMillis() - mStartTime);
            notifySuccess(new PGFBBannerNative(mAdsItem, mIds));
            // A ViewGroup must be stored under the "container" extra param before the load
            // finishes. Success is notified first, then the AdView replaces all of the container's
            // children and the container is made visible.
            ViewGroup container = (ViewGroup) getExtraParams("container");
            container.removeAllViews();
            container.addView(mAdView);
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyClick(new PGFBBannerNative(mAdsItem, mIds));
            new AdvClickTask(mContext.get(), mAdsItem, new PGFBBannerNative(mAdsItem, mIds), RenlaLixConstants.CountMode.NORMAL).execute();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // An impression is counted when the SDK logs one, not when the view is added.
            new AdvImpressionTask(mContext.get(), mAdsItem, new PGFBBannerNative(mAdsItem, mIds)).execute();
        }
    };

    public PGFBBannerRequest(AdsItem item, IGIOStatistic giouploader) {
        super(item);
        setGIOStatisticKey(giouploader);
    }

    @Override
    public boolean loadAd() {
        if (super.loadAd()) {
            return true;
        }
        // The start time and the start statistic come before the context check, so a null context
        // still counts as a started request.
        mStartTime = System.currentTimeMillis();
        statisticStartRequest();
        if (mContext.get() == null) {
            return true;// context无效
        }
        // A new AdView is made on each load, so mAdView is always the latest banner, and that is
        // the one onAdLoaded attaches.
        mAdView = new AdView(mContext.get(), mAdsItem.placementId, AdSize.BANNER_HEIGHT_50);
        mAdView.setAdListener(listener);
        mAdView.loadAd();
        return false;
    }

    @Override
    public int getAdType() {
        // The ad type comes from the item's loadSDK, or 0 when there is no item.
        return mAdsItem == null ? 0 : mAdsItem.loadSDK;
    }
}
