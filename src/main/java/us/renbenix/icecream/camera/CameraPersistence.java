/*
 * Stores and reads the camera's settings in the shared TinyPref store, one fixed key per value.
 * The top-bar choices are an exception: each group gets its own key, made by adding the group's
 * name to a common prefix. Each switch method reads the current value, stores its opposite and
 * returns the new value. Callers therefore never have to re-read a value after switching it.
 */
package us.renbenix.icecream.camera;

import us.renbenix.common.tinypref.TinyPref;

/**
 * The camera's stored settings: the switches of the settings screen, the top-bar choices and the
 * last effect and camera.
 */
public class CameraPersistence {
    private static final String KEY_FRONT_CAMERA_MIRROR = "KEY_FRONT_CAMERA_MIRROR";
    private static final String KEY_SHUTTER_SOUND = "KEY_SHUTTER_SOUND";
    private static final String KEY_LIVE_PREVIEW = "KEY_LIVE_PREVIEW";
    private static final String KEY_CHARGING_LOCK = "KEY_CHARGING_LOCK";
    private static final String KEY_SETTING_INDEX = "KEY_CAMERA_SETTING_";
    private static final String KEY_LAST_EFFECT_CATEGORY = "KEY_LAST_EFFECT_CATEGORY";
    private static final String KEY_LAST_EFFECT = "KEY_LAST_EFFECT";
    private static final String KEY_FRONT_CAMERA = "KEY_FRONT_CAMERA";

    /**
     * Mirroring is on until first switched; shutter sound and live preview also default to on.
     */
    public boolean isFrontCameraMirror() {
        return TinyPref.getInstance().getBoolean(KEY_FRONT_CAMERA_MIRROR, true);
    }

    public boolean switchFrontCameraMirror() {
        return switchValue(KEY_FRONT_CAMERA_MIRROR, isFrontCameraMirror());
    }

    public boolean isShutterSoundEnable() {
        return TinyPref.getInstance().getBoolean(KEY_SHUTTER_SOUND, true);
    }

    public boolean switchShutterSoundEnable() {
        return switchValue(KEY_SHUTTER_SOUND, isShutterSoundEnable());
    }

    public boolean isLivePreview() {
        return TinyPref.getInstance().getBoolean(KEY_LIVE_PREVIEW, true);
    }

    public boolean switchLivePreview() {
        return switchValue(KEY_LIVE_PREVIEW, isLivePreview());
    }

    /**
     * Charging lock defaults to off.
     */
    public boolean isChargingLockEnable() {
        return TinyPref.getInstance().getBoolean(KEY_CHARGING_LOCK, false);
    }

    public boolean switchChargingLockEnable() {
        return switchValue(KEY_CHARGING_LOCK, isChargingLockEnable());
    }

    /**
     * Takes the value the caller just read, so the stored and the returned value are always the
     * same negation.
     */
    private boolean switchValue(String key, boolean cur) {
        TinyPref.getInstance().putBoolean(key, !cur);
        return !cur;
    }

    /**
     * The chosen item of a top-bar setting group, by the group's name.
     */
    public int getSettingIndex(String group) {
        // The key is the prefix plus the group name, so "timer" becomes KEY_CAMERA_SETTING_timer;
        // a group never stored reads as index 0.
        return TinyPref.getInstance().getInt(KEY_SETTING_INDEX + group, 0);
    }

    public void putSettingIndex(String group, int index) {
        TinyPref.getInstance().putInt(KEY_SETTING_INDEX + group, index);
    }

    public String getLastEffectCategory() {
        // Null until saveLastEffect has run once.
        return TinyPref.getInstance().getString(KEY_LAST_EFFECT_CATEGORY, null);
    }

    public String getLastEffect() {
        return TinyPref.getInstance().getString(KEY_LAST_EFFECT, null);
    }

    /**
     * Writes both keys in one call so the category and effect stay a pair.
     */
    public void saveLastEffect(String categoryKey, String effectKey) {
        TinyPref.getInstance().putString(KEY_LAST_EFFECT_CATEGORY, categoryKey);
        TinyPref.getInstance().putString(KEY_LAST_EFFECT, effectKey);
    }

    public boolean isFrontCamera() {
        // False, the back camera, until a front camera is stored.
        return TinyPref.getInstance().getBoolean(KEY_FRONT_CAMERA, false);
    }

    public void setFrontCamera(boolean front) {
        TinyPref.getInstance().putBoolean(KEY_FRONT_CAMERA, front);
    }
}
