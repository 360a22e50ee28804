/*
 * Holds a setting's items and the index of the current one, and cycles through them with
 * wrap-around. Subclasses fill mItems.
 */
package us.renbenix.camera.settings.business;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting with a cycle of items and the current one. A group without items is disabled.
 */
public class CameraSettingGroup {
    protected final List<CameraSettingItem> mItems = new ArrayList<>();
    /**
     * setCurToIndex and the modulo in setCurToNext keep this in range, but code that replaces
     * mItems must reset it.
     */
    protected int mCurIndex;

    public boolean isEnabled() {
        return !mItems.isEmpty();
    }

    public CameraSettingItem getCurItem() {
        return mItems.isEmpty() ? null : mItems.get(mCurIndex);
    }

    public CameraSettingItem getNextItem() {
        // Wraps around: with 3 items and index 2, the next item is item 0.
        return mItems.isEmpty() ? null : mItems.get((mCurIndex + 1) % mItems.size());
    }

    public void setCurToNext() {
        if (!mItems.isEmpty()) {
            mCurIndex = (mCurIndex + 1) % mItems.size();
        }
    }

    /**
     * An index outside the items is ignored.
     */
    public void setCurToIndex(int index) {
        if (index >= 0 && index < mItems.size()) {
            mCurIndex = index;
        }
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    public boolean isCurItemOff() {
        CameraSettingItem item = getCurItem();
        // False when the group has no items.
        return item != null && item.isOff();
    }
}
