/*
 * Gives the top bar one fixed item, valued "more", which opens the settings screen instead of
 * cycling through choices.
 */
package us.renbenix.icecream.camera.settings;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

/**
 * The top bar's way to the settings screen: a single item.
 */
public class MoreSettingGroup extends CustomizedCameraSettingGroup {

    @Override
    protected void createItems(List<CameraSettingItem> items) {
        items.add(new CameraSettingItem("more", R.drawable.ic_more_setting, FlashModeSettingGroup.TINT, 0, false));
    }
}
