/*
 * Keeps int, long and String values under string keys in one private SharedPreferences file. Each
 * getter returns its second argument when nothing can be read.
 */
package us.renbenix.advsdk.database;

import android.content.Context;
import android.content.SharedPreferences;

import us.renbenix.advsdk.iinterface.IDataSave;

/**
 * 使用系统地sharedpreference持久化保存
 */
public class MyPreferencesDatabase implements IDataSave {

    /**
     * Name of the preferences file; changing it leaves values saved under the old name
     * unreachable.
     */
    static final String AD_PREF = "sdk_ad_pref";

    private SharedPreferences preferences;

    /**
     * With a null context the field stays null, so every put does nothing and every get returns
     * the caller's default.
     */
    public MyPreferencesDatabase(Context c) {
        if (c != null) {
            preferences = c.getSharedPreferences(AD_PREF, Context.MODE_PRIVATE);
        }
    }

    @Override
    public void putDataLong(String key, long m) {
        // Writes with a null key are dropped silently, while reads still pass the key through.
        if (preferences == null || key == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, m);
        // apply() queues the write to disk in the background and returns at once, unlike commit(),
        // which blocks and reports success.
        editor.apply();
    }

    @Override
    public void putDataString(String key, String m) {
        if (preferences == null || key == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, m);
        editor.apply();
    }

    @Override
    public void putDataInt(String key, int m) {
        if (preferences == null || key == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, m);
        editor.apply();
    }

    @Override
    public int getDataInt(String key, int m) {
        if (preferences == null) return m;
        // Throws ClassCastException if the key already holds a value of another type, for example
        // a long saved through putDataLong.
        return preferences.getInt(key, m);
    }

    @Override
    public String getDataString(String key, String m) {
        if (preferences == null) return m;
        return preferences.getString(key, m);
    }

    @Override
    public long getDataLong(String key, long m) {
        if (preferences == null) return m;
        return preferences.getLong(key, m);
    }
}
