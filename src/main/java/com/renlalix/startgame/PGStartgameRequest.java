/*
 * Builds the game-center native ad locally with no network load, so loadAd delivers success
 * synchronously before it returns.
 */
package com.renlalix.startgame;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;

public class PGStartgameRequest extends BaseNativeRequest<PGStartgameNative> {

    private long mStartTime;

    public PGStartgameRequest(AdsItem adsItem) {
        super(adsItem);
    }

    @Override
    public int getAdType() {
            return 30;
    }

    @Override
    public boolean loadAd() {
        // Returns true without building an ad when the base class says so or the context reference
        // has already been cleared.
        if (super.loadAd()
                || (mContext.get() == null)) {
            return true;
        }
        addNative(new PGStartgameNative(mContext.get(), mAdsItem, mIds));
        // Success is notified before mStartTime is set and statisticStartRequest runs, so
        // listeners see the success ahead of the start statistic.
        notifySuccess(getNativeAd());

        mStartTime = System.currentTimeMillis();
        statisticStartRequest();
        return false;
    }
}
