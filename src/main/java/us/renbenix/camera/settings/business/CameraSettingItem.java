/*
 * Fixed once built, and the setting groups keep these in order.
 */
package us.renbenix.camera.settings.business;

/**
 * One choice of a setting group: its camera value, its icon with a tint per top-bar state and
 * the text shown when it is chosen.
 */
public class CameraSettingItem {
    public final String value;
    public final int imgResId;
    /**
     * Indexed by top-bar state. The array is kept as passed, not copied.
     */
    public final int[] tintColorRes;
    public final int textResId;
    /**
     * Read through isOff, which CameraSettingGroup.isCurItemOff uses.
     */
    private final boolean mOff;

    public CameraSettingItem(String value, int imgResId, int[] tintColorRes, int textResId, boolean off) {
        this.value = value;
        this.imgResId = imgResId;
        this.tintColorRes = tintColorRes;
        this.textResId = textResId;
        mOff = off;
    }

    public boolean isOff() {
        return mOff;
    }
}
