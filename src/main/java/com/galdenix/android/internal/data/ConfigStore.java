/*
 * A read-only view over a config map, with typed getters that fall back to a default when a key is
 * absent, null or of the wrong type.
 */
package com.galdenix.android.internal.data;

import java.util.Collections;
import java.util.Map;

public class ConfigStore {
    private Map<String, Object> mConfigs;

    public ConfigStore() {
        mConfigs = Collections.emptyMap();
    }

    public Object get(String key, Object defaultV) {
        if (!mConfigs.containsKey(key)) {
            return defaultV;
        }
        if (mConfigs.get(key) == null) {
            return defaultV;
        }
        return mConfigs.get(key);
    }

    /**
     * A map value is unwrapped through its "data" entry, so {"flag": {"data": true}} and {"flag":
     * true} both read as true.
     */
    public boolean getBoolean(String key, boolean defaultV) {
        Object value = get(key, defaultV);
        if (value instanceof Map) {
            value = ((Map) value).get("data");
        }
        if (!(value instanceof Boolean)) {
            return defaultV;
        }
        return (Boolean) value;
    }

    /**
     * Doubles, the number type of parsed JSON, are truncated, so {"data": 3600000.0} gives
     * 3600000L. An Integer or a String falls back to the default.
     */
    public long getLong(String key, long defaultV) {
        Object value = get(key, defaultV);
        if (value instanceof Map) {
            value = ((Map) value).get("data");
        }
        if (value instanceof Double) {
            value = ((Number) value).longValue();
        }
        if (!(value instanceof Long)) {
            return defaultV;
        }
        return (Long) value;
    }

    /**
     * Wraps the given map without copying it, so later changes to that map are visible here; a
     * null map throws NullPointerException.
     */
    void setConfigs(Map<String, Object> configs) {
        mConfigs = Collections.unmodifiableMap(configs);
    }

    public Object get(String key) {
        return get(key, null);
    }

}
