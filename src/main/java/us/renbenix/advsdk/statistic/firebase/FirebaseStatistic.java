/*
 * Logs each event under the tag "Firebase"; event "req" with source "fb" and unit "u1" logs "req",
 * then the dimension name, then "=fb_u1".
 */
package us.renbenix.advsdk.statistic.firebase;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Firebase events about third-party SDK requests. No Firebase service is linked in, so the events
 * go to the log.
 */
public class FirebaseStatistic {
    public static void reportThirdSdkInfo(String event, String source, String unitId) {
        AdvLog.Log("Firebase", event + " " + RenlaLixConstants.FirebaseKey.FIREBASE_DIMENSION + "=" + source + "_" + unitId);
    }
}
