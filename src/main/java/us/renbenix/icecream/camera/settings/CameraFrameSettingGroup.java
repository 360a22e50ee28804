/*
 * Gives a fixed list of three frame choices. Each value is the name() of a CameraFrame constant,
 * so a stored value maps back to its constant by name.
 */
package us.renbenix.icecream.camera.settings;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * The picture frame, in the order CameraFrameManager offers them; an item's value is the frame's
 * name.
 */
public class CameraFrameSettingGroup extends CustomizedCameraSettingGroup {

    @Override
    protected void createItems(List<CameraSettingItem> items) {
        // Every item uses the flash group's tint pair and 0 as the text resource, and none passes
        // true as the last argument.
        items.add(new CameraSettingItem(CameraFrame.full.name(), R.drawable.ic_frame_full, FlashModeSettingGroup.TINT, 0, false));
        items.add(new CameraSettingItem(CameraFrame.f4b3.name(), R.drawable.ic_frame_4b3, FlashModeSettingGroup.TINT, 0, false));
        items.add(new CameraSettingItem(CameraFrame.f1b1.name(), R.drawable.ic_frame_1b1, FlashModeSettingGroup.TINT, 0, false));
    }
}
