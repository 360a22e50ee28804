/*
 * Typed reader over one upload section of the statistic config. It copies a Gson LinkedTreeMap and
 * answers int and long lookups with defaults supplied by the caller.
 */
package com.galdenix.android.internal.data;

import com.google.gson.internal.LinkedTreeMap;

public class UploadConfig {
    private LinkedTreeMap<String, Object> values = new LinkedTreeMap();

    /**
     * Any other value leaves the map empty, and an exception thrown while copying is swallowed, so
     * the constructor does not throw from the copy.
     */
    public UploadConfig(Object value) {
        try {
            if (value instanceof LinkedTreeMap) {
                values.putAll((LinkedTreeMap) value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gson numbers arrive as Double and are truncated by the int cast. Values beyond int range
     * clamp, so 3.0E10 gives 2147483647, and Long or String values give the default.
     */
    public Integer getInt(String key, Integer defaultValue) {
        Object value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Double) {
            return (int) (double) (Double) value;
        }
        return defaultValue;

    }

    public Integer getKeepStashedFileCount(Integer defaultValue) {
        return getInt("keepStashedFileCount", defaultValue);
    }

    public Long getMaxPerFileSize(Long defaultValue) {
        return getLong("maxPerFileSize", defaultValue);
    }

    /**
     * Same rules as getInt but for long: a Double is truncated, and an Integer value gives the
     * default.
     */
    public Long getLong(String key, Long defaultValue) {
        Object value = values.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Double) {
            return (long) (double) (Double) value;
        }
        return defaultValue;
    }

    public Long getUploadInterval(Long defaultValue) {
        return getLong("uploadInterval", defaultValue);
    }
}
