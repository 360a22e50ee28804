/*
 * Wraps one private SharedPreferences file in a single process-wide instance. init must run before
 * any getter or setter, because mPrefs stays null until then. Writes use apply(), so they reach
 * memory at once and disk in the background.
 */
package us.renbenix.common.tinypref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value store (one SharedPreferences file). The app calls init(Context) once
 * at start.
 */
public class TinyPref {

    private static final String PREF_NAME = "tiny_pref";
    private static final TinyPref INSTANCE = new TinyPref();

    /**
     * Taken from the application context, so the instance never holds an Activity.
     */
    private SharedPreferences mPrefs;

    public static TinyPref getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private TinyPref() {
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
