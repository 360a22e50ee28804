/*
 * Reads a camera's supported ISO list and its current ISO from vendor parameters. The group is
 * enabled only when a list is found.
 */
package us.renbenix.camera.settings.business;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.renbenix.camera.settings.ICameraSetting;

/**
 * The ISO values a camera names in its vendor parameters ("iso-values", "iso").
 */
public class IsoSettingGroup {
    private final List<String> mValues = new ArrayList<>();
    private String mCur;

    public void init(String resourcePath) {
        mValues.clear();
        mCur = null;
    }

    public void readCurFromCameraSetting(ICameraSetting setting) {
        mValues.clear();
        // The list is split on commas without trimming, so "auto,100,200" gives three values.
        String values = setting.get("iso-values");
        if (!TextUtils.isEmpty(values)) {
            mValues.addAll(Arrays.asList(values.split(",")));
        }
        // Read separately from the list, so a current value can be set while the list is empty.
        mCur = setting.get("iso");
    }

    public boolean isEnabled() {
        return !mValues.isEmpty();
    }

    public String getCur() {
        return mCur;
    }
}
