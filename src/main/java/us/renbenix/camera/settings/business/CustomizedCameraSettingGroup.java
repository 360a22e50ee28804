/*
 * Lets a subclass supply fixed items; init rebuilds them and resets the current index.
 */
package us.renbenix.camera.settings.business;

import java.util.List;

/**
 * A group whose items the app defines, not the camera.
 */
public abstract class CustomizedCameraSettingGroup extends CameraSettingGroup {

    /**
     * Builds the items and makes the first current. The items take their art from the app's
     * resources, so resourcePath is not read.
     */
    public void init(String resourcePath) {
        // Clearing and resetting to 0 first keeps the index valid when init runs again with fewer
        // items.
        mItems.clear();
        mCurIndex = 0;
        createItems(mItems);
    }

    protected abstract void createItems(List<CameraSettingItem> items);
}
