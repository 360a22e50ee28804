/*
 * Adapts a Tray preferences store to the KeyValueStore interface: writes pass straight to Tray's
 * put overloads, while reads go to the superclass getters and fall back to the caller's default
 * whenever the lookup throws.
 */
package us.renbenix.advsdk.database;

import android.content.Context;
import android.support.annotation.NonNull;

import net.grandcentrix.tray.TrayPreferences;

import us.renbenix.advsdk.api.KeyValueStore;

public class MyModuleDatabase extends TrayPreferences implements KeyValueStore {

    public MyModuleDatabase(@NonNull Context context) {
        // The module name and version are fixed, so every instance reads and writes the same
        // store.
        super(context, "tray_database", 1);
    }

    @Override
    public void putLong(String key, long value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public int getInt(String key, int defValue) {
        int result;
        // Any exception from the lookup is swallowed and defValue is returned instead; getLong and
        // getString below follow the same pattern.
        try {
            // The super prefix is required because this method overrides getInt itself, so an
            // unqualified call would recurse.
            result = super.getInt(key, defValue);
        } catch (Exception e) {
            result = defValue;
        }

        return result;
    }

    @Override
    public long getLong(String key, long defValue) {
        long result;
        try {
            result = super.getLong(key, defValue);
        } catch (Exception e) {
            result = defValue;
        }

        return result;
    }

    @Override
    public String getString(String key, String defValue) {
        String result;
        try {
            result = super.getString(key, defValue);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }
}
