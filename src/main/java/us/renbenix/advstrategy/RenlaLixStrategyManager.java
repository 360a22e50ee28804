/*
 * Hands out one StrategyKeeper, replacing it when a caller's application context differs from the
 * one it was built with.
 */
package us.renbenix.advstrategy;

import android.content.Context;

public class RenlaLixStrategyManager {
    private static final RenlaLixStrategyManager sInstance = new RenlaLixStrategyManager();
    private StrategyKeeper mKeeper;

    public static RenlaLixStrategyManager getInstance() {
        return sInstance;
    }

    public synchronized StrategyKeeper getStrategyKeeper(Context context) {
        // A replaced keeper starts empty, so its strategy is read again on the next lookup.
        if (mKeeper == null || mKeeper.mContext != context.getApplicationContext()) {
            mKeeper = new StrategyKeeper(context);
        }
        return mKeeper;
    }
}
