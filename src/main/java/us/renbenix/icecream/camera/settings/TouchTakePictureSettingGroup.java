/*
 * Lists the two choices for taking a picture by tapping the preview: off first, with true as its
 * last argument, then on. The values are the strings off and on.
 */
package us.renbenix.icecream.camera.settings;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

/**
 * Tap on the preview to take a picture: off or on.
 */
public class TouchTakePictureSettingGroup extends CustomizedCameraSettingGroup {

    @Override
    protected void createItems(List<CameraSettingItem> items) {
        items.add(new CameraSettingItem("off", R.drawable.ic_touch_capture_off, FlashModeSettingGroup.TINT, R.string.touch_take_picture_off, true));
        items.add(new CameraSettingItem("on", R.drawable.ic_touch_capture_on, FlashModeSettingGroup.TINT, R.string.touch_take_picture_on, false));
    }
}
