/*
 * Reads typed values from one named SharedPreferences file, using a context that is kept in static
 * fields when an instance is built. Each getter opens the preferences again and falls back to the
 * caller's default when no context was given; edit() works on the instance cached by the
 * constructor.
 */
package us.renbenix.lite.adv.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharePrefHelper {
    private static final String SP_NAME = "lite_adv_sp";
    /**
     * Both fields are static, so they are shared by every instance, and each new instance
     * overwrites them with its own context.
     */
    private static Context mContext;
    private static SharedPreferences mSp;

    public SharePrefHelper(Context context) {
        mContext = context;
        mSp = getPref();
    }

    private SharedPreferences getPref() {
        return getPref(mContext);
    }

    /**
     * Returns null for a null context; the getters turn that into their default value.
     */
    private SharedPreferences getPref(Context context) {
        if (context == null) return null;
        // From API 11 the file is opened in multi-process mode, so values written by another
        // process of the app can be read; older versions use private mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return context.getSharedPreferences(SP_NAME,
                    Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * Uses the instance fetched by the most recent constructor rather than calling getPref()
     * again.
     */
    public SharedPreferences.Editor edit(){
        return mSp.edit();
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = getPref();
        if (prefs == null) return defValue;
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        SharedPreferences prefs = getPref();
        if (prefs == null) return defValue;
        return prefs.getString(key, defValue);
    }
    public long getLong(String key, long defValue) {
        SharedPreferences prefs = getPref();
        if (prefs == null) return defValue;
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPref();
        if (prefs == null) return defValue;
        return prefs.getBoolean(key, defValue);
    }
}
