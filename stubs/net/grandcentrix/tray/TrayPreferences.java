/* Stand-in for Tray (net.grandcentrix.tray), which no registry here serves: a small working
 * key-value store per module, kept in one SQLite database file that the app's processes share
 * safely through SQLite's own locking. */
package net.grandcentrix.tray;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Values are kept as text; a get of another type than was put throws, as Tray does. */
public class TrayPreferences {
    private final String mModule;
    private final SQLiteOpenHelper mHelper;

    /**
     * The version argument is ignored in this stub, unlike Tray, which keeps a version per module
     * and calls its onCreate or onUpgrade hooks when that version changes.
     */
    public TrayPreferences(Context context, String module, int version) {
        mModule = module;
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "tray.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE tray (module TEXT NOT NULL, key TEXT NOT NULL, value TEXT, PRIMARY KEY (module, key))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("module", mModule);
        values.put("key", key);
        values.put("value", value);
        return mHelper.getWritableDatabase().insertWithOnConflict("tray", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        try (Cursor c = mHelper.getReadableDatabase().query("tray", new String[]{"value"}, "module = ? AND key = ?",
                new String[]{mModule, key}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
