package com.galdenix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference store, local or (given RemotePreferences) shared with the other processes.
 */
public class PrefStoreAdapter {
    private final SharedPreferences prefs;

    public PrefStoreAdapter(Context context, String prefsName) {
        this(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
    }

    public PrefStoreAdapter(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
