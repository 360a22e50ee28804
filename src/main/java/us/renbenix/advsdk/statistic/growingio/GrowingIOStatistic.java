/*
 * Logs each event under the tag "GrowingIO" as the key, then the dimension name, "=" and the
 * value.
 */
package us.renbenix.advsdk.statistic.growingio;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * GrowingIO counters: an event name with its value under the dimension "k". No GrowingIO service
 * is linked in, so the events go to the log.
 */
public class GrowingIOStatistic {
    public static void reportGrowingIO(String key, String value) {
        AdvLog.Log("GrowingIO", key + " " + RenlaLixConstants.GrowingIOKey.KEY_DIMENSION + "=" + value);
    }
}
