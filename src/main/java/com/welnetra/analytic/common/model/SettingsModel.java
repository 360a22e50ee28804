/*
 * A preferences file named statistic_settings, with long-valued getters and setters by key; a
 * missing key returns the default given.
 */
package com.welnetra.analytic.common.model;

import com.welnetra.base.data.SharedPrefsStore;

/**
 * Per-model settings of the statistic SDK, such as the last upload time.
 */
public class SettingsModel extends SharedPrefsStore {
    private SettingsModel() {
        super("statistic_settings");
    }

    public long getLongSetting(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLongSetting(String key, long value) {
        put(key, value);
    }
}
