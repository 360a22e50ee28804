/*
 * Loads one PubNative ad for an AdsItem: a 300×250 dp medium rectangle for three listed unit ids,
 * and a 320×50 dp banner for any other. Results are reported through BaseNativeRequest hooks.
 * loadAd creates the view, starts its load with listener and sets its size. listener turns a load
 * into a PGPNBannerNative carrying both view fields, a failure into a failure notice, statistic
 * and error report, and a click into a click notice plus a click task. startTime links loadAd to
 * onAdLoaded for the request duration.
 */
package com.renlalix.pubnative.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGPNBannerRequest extends BaseNativeRequest<PGPNBannerNative> {
    /**
     * Stays 0 until loadAd gets past the base-class check.
     */
    private long startTime = 0L;
    /**
     * Only one of mRect and mBanner is assigned per load, chosen by unit id.
     */
    private PNMRectAdView mRect;
    private PNBannerAdView mBanner;

    public PGPNBannerRequest(AdsItem adItem) {
        super(adItem);
    }

    @Override
    public int getAdType() {
        // The item's loadSDK takes priority; 33 is used only when there is no item.
        return mAdsItem == null ? 33 : mAdsItem.loadSDK;
    }

    @Override
    public boolean loadAd() {
        // A true result from the base class is returned unchanged, and no view is created.
        if (super.loadAd()) {
            return true;
        }

        startTime = System.currentTimeMillis();
        statisticStartRequest();

        // A released context ends the request here, after the start statistic has already been
        // recorded.
        if (mContext.get() == null) {
            return true;
        }

        // mIds must be non-null; the three unit ids must match the test in PGPNBannerNative, which
        // decides which field it displays and destroys.
        if (mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_WIFI)
                || mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_RESULT_BANNER)
                || mIds.mUnitid.equals(RenlaLixConstants.C360LiteUnitId.UNIT_ID_PG_CALLER)) {
            mRect = new PNMRectAdView(mContext.get());
            mRect.load(mAdsItem.placementId, listener);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    dip2px(300), dip2px(250));
            // These centring rules only take effect when the view's parent is a RelativeLayout.
            params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mRect.setLayoutParams(params1);
        }else{
            mBanner = new PNBannerAdView(mContext.get());
            mBanner.load(mAdsItem.placementId, listener);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    dip2px(320), dip2px(50));
            params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mBanner.setLayoutParams(params2);
        }
        // The ad arrives later through listener, not through this return value.
        return false;
    }

    public int dip2px(float dpValue) {
        // mContext must still hold a context; loadAd only calls this after its null check. For
        // example, 50 dp at density 2.625 gives 131.25 + 0.5, which truncates to 131.
        final float scale = mContext.get().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    PNAdView.Listener listener = new PNAdView.Listener() {

        @Override
        public void onAdLoaded() {
            setRequestStatus(false);
            statisticSuccessRequest();
            statisticCalculateRequestConsume(System.currentTimeMillis() - startTime);
            // Both fields are passed; the one not created for this unit id is null, and
            // PGPNBannerNative chooses between them with the same unit id test.
            notifySuccess(new PGPNBannerNative(mAdsItem, mIds, mRect, mBanner));
        }

        @Override
        public void onAdImpression() {
            // Do nothing. Doesn't need to be implemented.
        }

        @Override
        public void onAdClick() {
            // The click notice and the click task each get their own wrapper, built from the same
            // item, ids and views.
            notifyClick(new PGPNBannerNative(mAdsItem, mIds, mRect, mBanner));
            (new AdvClickTask(mContext.get(), mAdsItem, new PGPNBannerNative(mAdsItem, mIds, mRect, mBanner), RenlaLixConstants.CountMode.NORMAL)).execute();
        }

        @Override
        public void onAdLoadFailed(Throwable error) {
            setRequestStatus(false);
            // The throwable's message may be null and is forwarded unchanged to the notice, the
            // statistic, the report and the log.
            notifyFaile(error.getMessage());
            statisticFailedRequest(error.getMessage());
            (new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds)).setData("0", error.getMessage()).execute();
            AdvLog.Log("Pubnative", error.getMessage());
        }
    };
}
