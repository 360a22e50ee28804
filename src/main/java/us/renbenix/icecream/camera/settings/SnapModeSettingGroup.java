/*
 * Lists the two snap mode choices in fixed order, off first. Each value is the plain string off or
 * on, and each text resource is a tip.
 */
package us.renbenix.icecream.camera.settings;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

/**
 * Snap mode: off, or on (pictures are saved at once, without the preview screen).
 */
public class SnapModeSettingGroup extends CustomizedCameraSettingGroup {

    @Override
    protected void createItems(List<CameraSettingItem> items) {
        // Off is the only item here passing true as the last argument.
        items.add(new CameraSettingItem("off", R.drawable.ic_snap_off, FlashModeSettingGroup.TINT, R.string.tips_snap_mode_off, true));
        items.add(new CameraSettingItem("on", R.drawable.ic_snap_on, FlashModeSettingGroup.TINT, R.string.tips_snap_mode_on, false));
    }
}
