package com.galdenix.android.utils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A preference store that keeps what this process put in memory too; objects are stored as JSON.
 */
public class PrefCache {
    private final PrefStoreAdapter store;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    public PrefCache(PrefStoreAdapter store) {
        this.store = store;
    }

    public void put(String key, Object value) {
        if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
        if (value instanceof Long) {
            store.put(key, (Long) value);
        } else if (value == null || value instanceof String) {
            store.put(key, (String) value);
        } else {
            store.put(key, JsonUtils.toJson(value));
        }
    }

    public Object getCached(String key) {
        return memory.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T def, Type type) {
        Object cached = memory.get(key);
        if (cached != null) {
            return (T) cached;
        }
        T value = JsonUtils.fromJson(store.getString(key, null), type);
        return value == null ? def : value;
    }

    public long getLong(String key, long def) {
        return store.getLong(key, def);
    }

    public String getString(String key, String def) {
        return store.getString(key, def);
    }
}
