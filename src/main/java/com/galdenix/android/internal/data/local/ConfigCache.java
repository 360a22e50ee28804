/*
 * Persists one config map in the "config_pref" store together with the time it was last saved.
 * saveConfigs writes the timestamp and then the map. getConfigs reads the map back through a
 * generic type token, and getUpdateTime lets callers judge how old the map is.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;

import com.galdenix.android.utils.PrefCache;
import com.galdenix.android.utils.PrefStoreAdapter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public class ConfigCache {

    private static final String CONFIG_PREFS_NAME = "config_pref";
    private static final String CONFIG_UPDATE_TIME_KEY = "config_update_time_key";
    private static final String CONFIG_CACHE_KEY = "config_cache_key";

    private PrefCache prefs;

    public ConfigCache(Context context) {
        prefs = new PrefCache(new PrefStoreAdapter(context, CONFIG_PREFS_NAME));
    }

    public Map<String, Object> getConfigs() {
        Map<String, Object> map = null;
        // A TypeToken subclass keeps the Map<String, Object> generic type at runtime, which
        // erasure would otherwise lose.
        Type type = new ConfigMapType().getType();
        map = prefs.getObject(CONFIG_CACHE_KEY, Collections.<String, Object>emptyMap(), type);
        return map;
    }

    public void saveConfigs(Map<String, Object> newConfigs) {
        prefs.put(CONFIG_UPDATE_TIME_KEY, System.currentTimeMillis());
        prefs.put(CONFIG_CACHE_KEY, newConfigs);
    }

    public long getUpdateTime() {
        // 0 is the default when no save time is stored.
        return prefs.getLong(CONFIG_UPDATE_TIME_KEY, 0);
    }
}
