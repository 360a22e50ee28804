/*
 * Loads native ads from this network for one ad item. loadAd creates the network's ad object and
 * listener on the first call and reuses both on later calls. The listener wraps a loaded ad and
 * notifies success, reports errors with the fixed code "0", and on a click sends a click task and
 * notifies. The network's impression callback does nothing.
 */
package com.renlalix.hillsmobi;

import com.hillsmobi.HillsmobiAdError;
import com.hillsmobi.nativead.NativeAd;
import com.hillsmobi.nativead.NativeAdListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

class PGHillsmobiRequest extends BaseNativeRequest<PGHillsmobiNative> {

    private NativeAd mNativeAd;

    public PGHillsmobiRequest(AdsItem adsItem) {
        super(adsItem);
    }

    @Override
    public boolean loadAd() {
        // When the base class returns true, no network load is started.
        if (super.loadAd()) return true; //判断控制是否可以全部拦截广告
        // The ad object is created only on the first call, using the placement id and context read
        // at that time; later calls reload that same object.
        if (mNativeAd == null) {
            mNativeAd = new NativeAd(mContext.get(), mAdsItem.placementId);
            NativeAdListener myNativeAdListener = new HillsmobiListener();
            mNativeAd.setNativeAdListener(myNativeAdListener);
        }
        mNativeAd.loadAd();
        return false;
    }

    private class HillsmobiListener implements NativeAdListener {
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            setRequestStatus(false);
            // A fresh wrapper is stored for each loaded ad before success is notified with the
            // base class's current native ad.
            PGHillsmobiNative addAssetChcheNative = new PGHillsmobiNative(mAdsItem, nativeAd, mIds, mListener);
            addNative(addAssetChcheNative);
            notifySuccess(getNativeAd());
        }

        @Override
        public void onError(NativeAd ad, HillsmobiAdError error) {
            setRequestStatus(false);
            // A null error clears the request status but sends no failure notification or error
            // report.
            if (error != null) {
                AdvLog.Log("hillsmobi error: errorMsg:" + error.getErrorMsg());
                notifyFaile(error.getErrorMsg());
                // The error report uses "0" as its code, because only the message is taken from
                // this network's error.
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds)
                        .setData("0", error.getErrorMsg())
                        .execute();
            }
        }

        @Override
        public void adClicked(NativeAd ad) {
            // Returns without counting or notifying the click when no context reference is held.
            if (mContext == null) {
                AdvLog.Log("hillsmobi context is null");
                return;
            }
            new AdvClickTask(mContext.get(), mAdsItem, new PGHillsmobiNative(mAdsItem, ad, mIds, mListener), RenlaLixConstants.CountMode.NORMAL).execute();
            notifyClick(new PGHillsmobiNative(mAdsItem, ad, mIds, mListener));
        }

        /**
         * The network's impression callback is ignored; the wrapper's registerView starts its own
         * impression task.
         */
        @Override
        public void adImpression(NativeAd ad) {
        }
    }

    @Override
    public int getAdType() {
        // 25 matches the wrapper's getType and the control's type "25".
        return 25;
    }
}
