/*
 * Looks up one key in a private preferences file, with the default value deciding which getter
 * runs.
 */
package us.renbenix.lite.adv.statistic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a boolean or string value, by the default's type, from the "share_data" preferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Every non-Boolean default goes through a String cast, so defaults must be Boolean,
        // String or null; a null default reads a string.
        return sp.getString(key, (String) defaultObject);
    }
}
