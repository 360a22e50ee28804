package com.galdenix.android.remotepreferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serves the named SharedPreferences files of its process to other processes through
 * {@link RemotePreferences}. Uris are content://&lt;authority&gt;/&lt;pref file&gt;[/&lt;key&gt;]; a row is
 * (key, type, value as text).
 */
public abstract class RemotePreferenceProvider extends ContentProvider {
    static final String COLUMN_KEY = "key";
    static final String COLUMN_TYPE = "type";
    static final String COLUMN_VALUE = "value";

    static final int TYPE_STRING = 1;
    static final int TYPE_INT = 2;
    static final int TYPE_LONG = 3;
    static final int TYPE_FLOAT = 4;
    static final int TYPE_BOOLEAN = 5;

    private final List<String> prefFileNames;

    public RemotePreferenceProvider(String[] prefFileNames) {
        this.prefFileNames = Arrays.asList(prefFileNames);
    }

    protected abstract String getAuthority(Context context);

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences getPreferences(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !prefFileNames.contains(segments.get(0))
                || !getAuthority(getContext()).equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Unknown preferences uri: " + uri);
        }
        return getContext().getSharedPreferences(segments.get(0), Context.MODE_PRIVATE);
    }

    private static String getKey(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, ?> all = getPreferences(uri).getAll();
        String key = getKey(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_KEY, COLUMN_TYPE, COLUMN_VALUE});
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (key != null && !key.equals(entry.getKey())) continue;
            Object value = entry.getValue();
            int type;
            if (value instanceof Integer) type = TYPE_INT;
            else if (value instanceof Long) type = TYPE_LONG;
            else if (value instanceof Float) type = TYPE_FLOAT;
            else if (value instanceof Boolean) type = TYPE_BOOLEAN;
            else if (value instanceof String) type = TYPE_STRING;
            else continue;
            cursor.addRow(new Object[]{entry.getKey(), type, String.valueOf(value)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        bulkInsert(uri, new ContentValues[]{values});
        return uri;
    }

    /**
     * Writes all rows in one commit.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] rows) {
        SharedPreferences.Editor editor = getPreferences(uri).edit();
        for (ContentValues row : rows) {
            String key = row.getAsString(COLUMN_KEY);
            String value = row.getAsString(COLUMN_VALUE);
            switch (row.getAsInteger(COLUMN_TYPE)) {
                case TYPE_INT:
                    editor.putInt(key, Integer.parseInt(value));
                    break;
                case TYPE_LONG:
                    editor.putLong(key, Long.parseLong(value));
                    break;
                case TYPE_FLOAT:
                    editor.putFloat(key, Float.parseFloat(value));
                    break;
                case TYPE_BOOLEAN:
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                    break;
                default:
                    editor.putString(key, value);
            }
        }
        editor.commit();
        return rows.length;
    }

    /**
     * Removes the key of the uri, or every key when the uri names only the file.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SharedPreferences preferences = getPreferences(uri);
        String key = getKey(uri);
        if (key == null) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().remove(key).commit();
        }
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return bulkInsert(uri, new ContentValues[]{values});
    }
}
