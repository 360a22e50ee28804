/*
 * Answers the app's ad questions from one shared instance. The result-page factories each build a
 * new UnitAdvProvider for a fixed unit id, so each caller holds its own prefetched ad and
 * providers never share state. The unit checks go through getItem, which reads a unit's strategy
 * item from the keeper bound to RenlaLixManager's context.
 */
package us.renbenix.lite.adv.interstitial;

import android.content.Context;

import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.advstrategy.strategybean.StrategyItem;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.data.AdvLoadSupportData;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;

/**
 * What the app's screens ask of the ads: the result page's providers and which units are on.
 */
public class AdvController {
    private static final AdvController sInstance = new AdvController();

    public static AdvController getInstance() {
        return sInstance;
    }

    public IAdvProvider createResultPageTopAdvProvider(Context context) {
        return new UnitAdvProvider(context, AdvConstants.UNIT_ID_RESULT_BANNER);
    }

    public IAdvProvider createResultPageBottomAdvProvider(Context context) {
        return new UnitAdvProvider(context, AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER);
    }

    /**
     * Open when the strategy gives the interstitial unit a waterfall.
     */
    public boolean isIntersitialOpen() {
        StrategyItem item = getItem(AdvConstants.UNIT_ID_INTERSTITIAL);
        // A null item, a null waterfall and an empty waterfall all count as closed.
        return item != null && item.waterfall != null && !item.waterfall.isEmpty();
    }

    /**
     * The network (AdType) that serves the screen-on native, 0 when the strategy gives none.
     */
    public int getLockNativeAdType() {
        StrategyItem item = getItem(AdvConstants.UNIT_ID_SCREEN_ON);
        if (item == null || item.waterfall == null || item.waterfall.isEmpty()) {
            return 0;
        }
        // Only the first waterfall entry counts: with entries whose loadSDK is 5 and then 2, the
        // answer is 5.
        return item.waterfall.get(0).loadSDK;
    }

    private StrategyItem getItem(String unitId) {
        return RenlaLixStrategyManager.getInstance().getStrategyKeeper(RenlaLixManager.getInstance().getContext()).getStrategyItem(unitId);
    }

    /**
     * Loads one ad ahead for its unit and hands it to the next load call.
     */
    static class UnitAdvProvider implements IAdvProvider {
        private final Context mContext;
        private final String mUnitId;
        /**
         * Either the request in flight or the ad already fetched; null means nothing is pending,
         * so the next preload starts a new request.
         */
        private AdvLoadSupportData mData;
        /**
         * The listener of a load call that found no ready ad; the preload callback answers it once
         * and clears it. A later load before that answer replaces it, so only the latest caller is
         * told.
         */
        private IAdvLoadListener mWaiting;

        UnitAdvProvider(Context context, String unitId) {
            mContext = context;
            mUnitId = unitId;
        }

        @Override
        public void preload() {
            // A request already in flight or an ad already held stops a second fetch.
            if (mData != null) {
                return;
            }
            mData = new AdvLoadSupportData(mUnitId);
            mData.load(mContext, new IAdvLoadListener() {
                @Override
                public void onAdLoaded(IAdvData advData) {
                    // With nobody waiting, mData is kept, so a later load hands this ad over
                    // straight away.
                    if (mWaiting != null) {
                        // Both fields are cleared before the callback, so the listener may call
                        // load or preload again and start a fresh fetch.
                        IAdvLoadListener waiting = mWaiting;
                        mWaiting = null;
                        mData = null;
                        waiting.onAdLoaded(advData);
                    }
                }

                @Override
                public void onAdClicked(IAdvData advData) {
                }

                @Override
                public void onError(IAdvError advError) {
                    // A failure drops the request, so the next preload or load tries again.
                    mData = null;
                    if (mWaiting != null) {
                        IAdvLoadListener waiting = mWaiting;
                        mWaiting = null;
                        waiting.onError(advError);
                    }
                }
            });
        }

        @Override
        public void load(IAdvLoadListener listener) {
            // A request still in flight fails this test; the listener then waits for it, and
            // preload below returns early because mData is set.
            if (mData != null && mData.isDataLoaded()) {
                IAdvData data = mData;
                mData = null;
                listener.onAdLoaded(data);
                return;
            }
            mWaiting = listener;
            preload();
        }
    }
}
