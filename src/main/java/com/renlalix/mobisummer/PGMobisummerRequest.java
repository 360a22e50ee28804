/*
 * Starts one GaldeNix creative load for each loadAd call. It creates a CreativeViewDelegate,
 * attaches a listener and requests the creative for the item's placement id. When the creative
 * loads, the listener wraps the delegate in a PGMobisummerNative, stores it and notifies success.
 * On an error it passes the message to notifyFaile. loadAd and the listener share the delegate
 * field.
 */
package com.renlalix.mobisummer;

import android.view.View;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.creative.CreativeViewDelegate;
import com.galdenix.android.creative.CreativeViewListener;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;

/**
 * Loads one GaldeNix creative per loadAd call and wraps it as a PGMobisummerNative.
 */
public class PGMobisummerRequest extends BaseNativeRequest<PGMobisummerNative> {
    private CreativeViewDelegate mCreativeViewDelegate;

    public PGMobisummerRequest(AdsItem item) {
        super(item);
    }

    private class AdListerner implements CreativeViewListener {

        @Override
        public void onCreativeLoaded(View creativeView) {
            // Reads the delegate field as it stands when the callback fires, so a later loadAd
            // call that replaced it changes which delegate is wrapped.
            addNative(new PGMobisummerNative(mContext.get(), mAdsItem, mIds, mCreativeViewDelegate, mAdsItem.placementId));
            notifySuccess(getNativeAd());

            // mStartTime is set and the request statistic is sent only after success has been
            // notified.
            mStartTime = System.currentTimeMillis();
            statisticStartRequest();
        }

        @Override
        public void onCreativeError(GaldeNixException error) {
            notifyFaile(error.getMessage());
        }

        @Override
        public void onCreativeClicked(View creativeView) {
        }

        @Override
        public void onCreativeClosed(View creativeView) {
        }

        @Override
        public void onCreativeShowed(View creativeView) {
        }
    }

    private long mStartTime;
    @Override
    public boolean loadAd() {
        // Starts a load only when the base loadAd returns false and the context is still held.
        // Otherwise it returns true without sending a request.
        if (!super.loadAd() && mContext.get() != null) {
            mCreativeViewDelegate = new CreativeViewDelegate(mContext.get());
            mCreativeViewDelegate.setCreateListener(new AdListerner());
            mCreativeViewDelegate.loadCreative(CreativeRequest.builder()
                    .placementId(mAdsItem.placementId)
                    .build());
            // Returns false once the load has started. The result arrives later through
            // AdListerner.
            return false;
        }
        return true;
    }

    @Override
    public int getAdType() {
        return 29;
    }
}
