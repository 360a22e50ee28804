/*
 * Debug logging under the tag "AdvSdk" or a given tag; a null message is logged as "null".
 */
package us.renbenix.advsdk.utils;

import android.util.Log;

public class AdvLog {
    private static final String TAG = "AdvSdk";

    public static void Log(String msg) {
        Log(TAG, msg);
    }

    public static void Log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
