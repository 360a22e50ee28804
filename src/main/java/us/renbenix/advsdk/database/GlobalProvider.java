/*
 * The static helpers wrap a value in a Bundle under the key "v" and pass it through
 * ContentResolver.call to this provider. Its call method runs in the provider's process and reads
 * or writes the preferences adv_global there. The type of the Bundle value chooses the
 * SharedPreferences method, both for put and for get, where that value is the default. Because
 * every process goes through the same provider, all of them see one set of values.
 */
package us.renbenix.advsdk.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the SDK's values in one process's preferences and serves them to every process of the app
 * through ContentResolver.call. Authority: the package name plus ".advglobal".
 */
public class GlobalProvider extends ContentProvider {
    private static final String PREF_NAME = "adv_global";
    /**
     * The only Bundle key used, both for the value sent and for the value returned.
     */
    private static final String KEY_VALUE = "v";

    private static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".advglobal");
    }

    private static Bundle call(Context context, String method, String key, Bundle value) {
        return context.getContentResolver().call(uri(context), method, key, value);
    }

    public static void save(Context context, String key, long value) {
        Bundle b = new Bundle();
        b.putLong(KEY_VALUE, value);
        call(context, "put", key, b);
    }

    public static void save(Context context, String key, String value) {
        Bundle b = new Bundle();
        b.putString(KEY_VALUE, value);
        call(context, "put", key, b);
    }

    public static void save(Context context, String key, int value) {
        Bundle b = new Bundle();
        b.putInt(KEY_VALUE, value);
        call(context, "put", key, b);
    }

    public static int getInt(Context context, String key, int defValue) {
        Bundle b = new Bundle();
        b.putInt(KEY_VALUE, defValue);
        Bundle r = call(context, "get", key, b);
        return r == null ? defValue : r.getInt(KEY_VALUE, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        Bundle b = new Bundle();
        b.putLong(KEY_VALUE, defValue);
        Bundle r = call(context, "get", key, b);
        return r == null ? defValue : r.getLong(KEY_VALUE, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        Bundle b = new Bundle();
        b.putString(KEY_VALUE, defValue);
        Bundle r = call(context, "get", key, b);
        return r == null ? defValue : r.getString(KEY_VALUE, defValue);
    }

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        SharedPreferences sp = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // For get, the value is the default, so its type picks the getter: getInt(ctx, "k", 5)
        // sends Integer 5 and reads sp.getInt("k", 5).
        Object value = extras.get(KEY_VALUE);
        if ("put".equals(method)) {
            SharedPreferences.Editor editor = sp.edit();
            // Long and Integer are checked first; anything else, including a null from
            // save(context, key, (String) null), is stored as a String.
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, (String) value);
            }
            // apply writes to disk in the background, but the new value is visible to the next get
            // at once.
            editor.apply();
            // put answers null, which the static save methods ignore.
            return null;
        }
        Bundle result = new Bundle();
        if (value instanceof Long) {
            result.putLong(KEY_VALUE, sp.getLong(key, (Long) value));
        } else if (value instanceof Integer) {
            result.putInt(KEY_VALUE, sp.getInt(key, (Integer) value));
        } else {
            // A key saved with one type must be read with the same type, as SharedPreferences
            // throws ClassCastException on a mismatch.
            result.putString(KEY_VALUE, sp.getString(key, (String) value));
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare; the preferences are opened on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table methods serve nothing; only call carries data.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
