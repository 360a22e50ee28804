/*
 * Offers the delays 0, 3 and 10 seconds in that order. It turns the current item back into a
 * number for the timer.
 */
package us.renbenix.icecream.camera.settings;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

/**
 * The shutter delay; an item's value is its count of seconds.
 */
public class TimerTakePictureSettingGroup extends CustomizedCameraSettingGroup {

    @Override
    protected void createItems(List<CameraSettingItem> items) {
        items.add(new CameraSettingItem("0", R.drawable.ic_timer_off, FlashModeSettingGroup.TINT, 0, true));
        items.add(new CameraSettingItem("3", R.drawable.ic_timer_3, FlashModeSettingGroup.TINT, 0, false));
        items.add(new CameraSettingItem("10", R.drawable.ic_timer_10, FlashModeSettingGroup.TINT, 0, false));
    }

    public int getCurSeconds() {
        // Relies on every value here being a decimal string, so "3" parses to 3. A non-numeric
        // value would throw NumberFormatException.
        return Integer.parseInt(getCurItem().value);
    }
}
