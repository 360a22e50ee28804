/*
 * Gives subclasses a named private SharedPreferences file, fetched from AppContextHolder on every
 * prefs call, with a helper that stores a long.
 */
package com.welnetra.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnetra.base.component.AppContextHolder;

import java.util.HashSet;

// trivial, primitive data
public abstract class SharedPrefsStore extends ServiceBoundData {

    private final String prefsName;
    private static final HashSet<String> knownNames = new HashSet<>();

    protected SharedPrefsStore(String prefsName) {
        this.prefsName = prefsName;
    }
    public final SharedPreferences prefs() {
        return AppContextHolder.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void put(String key, long value) {
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting a result.
        prefs().edit().putLong(key, value).apply();
    }
}
