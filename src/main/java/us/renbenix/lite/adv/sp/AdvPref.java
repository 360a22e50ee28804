/*
 * Static accessors for the exit-popup guide tip's click count and last click time. Each call
 * builds a new SharePrefHelper on RenlaLixManager's context. Writes use apply, so they are queued
 * to disk without blocking the caller, and a count never stored reads as 0.
 */
package us.renbenix.lite.adv.sp;

import us.renbenix.advsdk.manager.RenlaLixManager;

/**
 * The ad layer's own values, in the multi-process "lite_adv_sp" preferences.
 */
public class AdvPref {
    private static final String KEY_EXITPOP_GUIDE_TIP_CLICK_COUNT = "exitpop_guide_tip_click_count";
    private static final String KEY_EXITPOP_GUIDE_TIP_LAST_CLICK_TIME = "exitpop_guide_tip_last_click_time";

    private static SharePrefHelper pref() {
        return new SharePrefHelper(RenlaLixManager.getInstance().getContext());
    }

    public static int getExitpopGuideTipClickCount() {
        return pref().getInt(KEY_EXITPOP_GUIDE_TIP_CLICK_COUNT, 0);
    }

    public static void setExitpopGuideTipClickCount(int count) {
        pref().edit().putInt(KEY_EXITPOP_GUIDE_TIP_CLICK_COUNT, count).apply();
    }

    public static void setExitpopGuideTipLastClickTime(long time) {
        pref().edit().putLong(KEY_EXITPOP_GUIDE_TIP_LAST_CLICK_TIME, time).apply();
    }
}
