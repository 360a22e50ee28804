package us.renbenix.icecream.statistics;

import android.content.Context;

import us.renbenix.common.log.L;

/**
 * The app's analytics events: start-ups, shots, the chosen filter and the time spent on each page
 * in milliseconds. No analytics service is linked in, so each event is recorded in the log.
 */
public class BDEvent {

    private static final String TAG = "BDEvent";

    public static void hotStartup() {
        onEvent("hot_startup", "");
    }

    public static void foregroundDAU(Context context) {
        onEvent("foreground_dau", context.getPackageName());
    }

    public static void cameraPage(long time) {
        onEvent("camera_page", String.valueOf(time));
    }

    public static void cameraShotFront() {
        onEvent("camera_shot", "front");
    }

    public static void cameraShotBack() {
        onEvent("camera_shot", "back");
    }

    public static void filterId(String filterId) {
        onEvent("filter_id", filterId);
    }

    public static void shotPhotoPerview(long time) {
        onEvent("shot_photo_preview", String.valueOf(time));
    }

    public static void editPage(long time) {
        onEvent("edit_page", String.valueOf(time));
    }

    public static void wakeupPage(long time) {
        onEvent("wakeup_page", String.valueOf(time));
    }

    public static void setupPage(long time) {
        onEvent("setup_page", String.valueOf(time));
    }

    private static void onEvent(String eventId, String label) {
        L.it(TAG, "%s %s", eventId, label);
    }
}
