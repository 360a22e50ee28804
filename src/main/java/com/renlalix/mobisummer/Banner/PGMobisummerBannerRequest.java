/*
 * Requests one banner from the TDBannerView SDK for a single AdsItem and reports the outcome
 * through the BaseNativeRequest notify and statistic hooks. loadAd creates the view, gives it
 * listener and the placement id, and starts it with show(). listener then turns a loaded creative
 * into a PGMobisummerBannerNative success. An error becomes a failure notice plus an error report,
 * and a click becomes a click notice plus a click task. startTime, written in loadAd and read in
 * onCreativeLoaded, measures how long the request took.
 */
package com.renlalix.mobisummer.Banner;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdenix.android.TDBannerView;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeViewListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGMobisummerBannerRequest extends BaseNativeRequest<PGMobisummerBannerNative> {

    /**
     * Created in loadAd and handed to every wrapper the listener builds, so all of them share this
     * one view.
     */
    private TDBannerView tdBannerView;
    private long startTime;

    public PGMobisummerBannerRequest(AdsItem adItem){
        super(adItem);
    }

    @Override
    public int getAdType(){
        // The item's loadSDK takes priority; 29 is used only when there is no item.
        return mAdsItem == null ? 29 : mAdsItem.loadSDK;
    }

    @Override
    public boolean loadAd() {
        // A true result from the base class is passed on unchanged, and no view is created.
        if (super.loadAd()) {
            return true;
        }

        // Recorded before the context check, so the duration computed in onCreativeLoaded spans
        // the whole load.
        startTime = System.currentTimeMillis();
        statisticStartRequest();

        // If the context has been released, the request returns after a start has already been
        // counted, and no view is built.
        if (mContext.get() == null) {
            return true;
        }

        tdBannerView = new TDBannerView(mContext.get());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tdBannerView.setLayoutParams(params);
        // The listener is attached before show() starts the load, so no callback is missed.
        tdBannerView.setCreativeViewListener(listener);
        tdBannerView.setPlacementId(mAdsItem.placementId);
        tdBannerView.show();
        // The outcome is delivered later through listener, not through this return value.
        return false;
    }

    CreativeViewListener listener = new CreativeViewListener() {
        @Override
        public void onCreativeError(GaldeNixException exception) {
            setRequestStatus(false);
            notifyFaile(exception.getMessage());
            statisticFailedRequest(exception.getMessage());
            (new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds)).setData("0", exception.getMessage()).execute();
            AdvLog.Log("Mobisummer", "Error!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            AdvLog.Log("Mobisummer", exception.getMessage());
        }

        @Override
        public void onCreativeLoaded(View ad) {
            setRequestStatus(false);
            statisticSuccessRequest();
            // For example, startTime 1000 and a load at 1750 record 750 ms.
            statisticCalculateRequestConsume(System.currentTimeMillis() - startTime);
            // The wrapper receives the same tdBannerView, which its registerView later moves into
            // the display container.
            notifySuccess(new PGMobisummerBannerNative(mAdsItem, mIds, tdBannerView));
            AdvLog.Log("Mobisummer", "Loaded!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        @Override
        public void onCreativeShowed(View ad) {
            AdvLog.Log("Mobisummer", "Showed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        @Override
        public void onCreativeClosed(View ad) {
            AdvLog.Log("Mobisummer", "Closed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        @Override
        public void onCreativeClicked(View ad) {
            // Separate wrappers are built for the click notice and the click task; both share the
            // same item, ids and view.
            notifyClick(new PGMobisummerBannerNative(mAdsItem, mIds, tdBannerView));

            (new AdvClickTask(mContext.get(), mAdsItem, new PGMobisummerBannerNative(mAdsItem, mIds, tdBannerView), RenlaLixConstants.CountMode.NORMAL)).execute();
            AdvLog.Log("Mobisummer", "Clicked!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
    };

    /**
     * Converts dp to pixels, rounding to the nearest pixel; for example, 50 dp at density 2.75
     * gives 137.5 + 0.5 = 138.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
