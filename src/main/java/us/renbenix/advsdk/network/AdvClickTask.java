/*
 * Sends the ad's click tracking URLs, skipping them when there is no ad data or counting is
 * disabled.
 */
package us.renbenix.advsdk.network;

import android.content.Context;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsPgNative;

/**
 * Calls the click tracking URLs the ad's data gives, unless counting is disabled.
 */
public class AdvClickTask {
    private final AdsItem mAdsItem;
    private final RenlaLixConstants.CountMode mMode;

    public AdvClickTask(Context context, AdsItem item, AbsPgNative nativeAd, RenlaLixConstants.CountMode mode) {
        mAdsItem = item;
        mMode = mode;
    }

    public void execute() {
        if (mAdsItem == null || mMode == RenlaLixConstants.CountMode.DISABLE) {
            return;
        }
        // Shares the impression task's single executor, so clicks and impressions are sent in the
        // order requested.
        AdvImpressionTask.callAll(mAdsItem.click);
    }
}
