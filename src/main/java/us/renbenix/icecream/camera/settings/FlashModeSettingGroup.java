/*
 * Builds the flash choices from what the camera reports, not from a fixed list.
 * readCurFromCameraSetting filters the four known modes against the supported ones, then selects
 * the camera's current mode. init only empties the group, so the group has no items until
 * readCurFromCameraSetting runs.
 */
package us.renbenix.icecream.camera.settings;

import android.hardware.Camera;

import java.util.List;

import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.icecream.R;

/**
 * Flash modes, limited to what the open camera supports; a camera with one mode or none (most
 * front cameras) leaves the group disabled.
 */
public class FlashModeSettingGroup extends CameraSettingGroup {
    /**
     * Light and dark icon colours. The field is package-visible so that the other setting groups
     * reuse the same pair.
     */
    static final int[] TINT = {R.color.colorSettingIconLight, R.color.colorSettingIconDark};

    /**
     * Filtering keeps this order, so it is the order shown. A mode the camera supports but this
     * array lacks is never offered.
     */
    private static final CameraSettingItem[] ALL = {
            new CameraSettingItem(Camera.Parameters.FLASH_MODE_OFF, R.drawable.ic_flash_off, TINT, R.string.flash_mode_off, true),
            new CameraSettingItem(Camera.Parameters.FLASH_MODE_AUTO, R.drawable.ic_flash_auto, TINT, R.string.flash_mode_auto, false),
            new CameraSettingItem(Camera.Parameters.FLASH_MODE_ON, R.drawable.ic_flash_on, TINT, R.string.flash_mode_on, false),
            new CameraSettingItem(Camera.Parameters.FLASH_MODE_TORCH, R.drawable.ic_flash_torch, TINT, R.string.flash_mode_torch, false),
    };

    /**
     * Resets the group to empty with index 0 current; resourcePath plays no part.
     */
    public void init(String resourcePath) {
        mItems.clear();
        mCurIndex = 0;
    }

    public void readCurFromCameraSetting(ICameraSetting setting) {
        mItems.clear();
        mCurIndex = 0;
        // A null list leaves the group empty with index 0.
        List<String> supported = setting.getSupportedFlashModes();
        if (supported == null) {
            return;
        }
        for (CameraSettingItem item : ALL) {
            if (supported.contains(item.value)) {
                mItems.add(item);
            }
        }
        // With a single mode there is nothing to switch to. For example, supported [off] keeps one
        // item, and the group is cleared.
        if (mItems.size() < 2) {
            mItems.clear();
            return;
        }
        // The values are distinct, so at most one item matches. If the camera's mode is not among
        // them, index 0 stays current.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).value.equals(setting.getFlashMode())) {
                mCurIndex = i;
            }
        }
    }
}
