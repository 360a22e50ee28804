/*
 * Typed reader over the statisticConfig value. Only a Gson LinkedTreeMap is copied in; any other
 * value, including null, leaves the map empty, so every getter returns its default. Nested upload
 * sections are handed on to UploadConfig.
 */
package com.galdenix.android.internal.data;

import com.google.gson.internal.LinkedTreeMap;

public class StatisticConfig {
    private LinkedTreeMap<String, Object> values = new LinkedTreeMap();

    /**
     * Entries are copied with putAll, so later changes to the source map are not seen here.
     */
    public StatisticConfig(Object value) {
        if (value instanceof LinkedTreeMap) {
            values.putAll((LinkedTreeMap) value);
        }
    }

    public Long getMaxSizePerUpload(Long defaultValue) {
        return getLong("maxSizePerUpload", defaultValue);
    }

    public Long getScheduleInterval(Long defaultValue) {
        return getLong("scheduleInterval", defaultValue);
    }

    public String getAppId(String defaultValue) {
        return getString("appId", defaultValue);
    }

    public String getToken(String defaultValue) {
        return getString("token", defaultValue);
    }

    /**
     * Numbers parsed by Gson arrive as Double and are truncated, as in UploadConfig. Integer
     * values yield the default.
     */
    public Long getLong(String key, Long defaultValue) {
        Object value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Double) {
            // The cast drops the fraction, so 30000.9 becomes 30000.
            return (long) (double) (Double) value;
        }
        return defaultValue;
    }

    /**
     * A value that is not a String, such as a number, returns the default.
     */
    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    /**
     * Each nested section goes to UploadConfig, which applies the same LinkedTreeMap check.
     */
    public UploadConfig getEvBusinessDataConfig() {
        return new UploadConfig(values.get("evBusinessDataConfig"));
    }

    public UploadConfig getEvProductDataConfig() {
        return new UploadConfig(values.get("evProductDataConfig"));
    }

    public UploadConfig getPkgDataConfig() {
        return new UploadConfig(values.get("pkgDataConfig"));
    }
}
