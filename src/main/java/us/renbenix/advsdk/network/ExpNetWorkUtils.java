/*
 * Logs the unit id as a product tag event through GrowingIOStatistic.
 */
package us.renbenix.advsdk.network;

import android.content.Context;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

/**
 * Experiment tag reports.
 */
public class ExpNetWorkUtils {
    private static final ExpNetWorkUtils sInstance = new ExpNetWorkUtils();

    public static ExpNetWorkUtils getInstance() {
        return sInstance;
    }

    public void reportProductTag(Context context, String unitId) {
        GrowingIOStatistic.reportGrowingIO(RenlaLixConstants.StatisticKey.ADV_BD_KEY_REPORTTAG, unitId);
    }
}
