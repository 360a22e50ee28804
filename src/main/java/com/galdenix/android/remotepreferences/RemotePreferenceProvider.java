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

/**
 * Serves the named SharedPreferences files of its process to {@link RemotePreferences} in any
 * process. content://authority/prefName/key names one value, kept as text: a query gives one row
 * with the column "value" (none when the key is absent), an insert stores {"value"}, a delete
 * removes it; the delete of content://authority/prefName clears the file.
 */
public abstract class RemotePreferenceProvider extends ContentProvider {
    private static final String COLUMN_VALUE = "value";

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
        if (!getAuthority(getContext()).equals(uri.getAuthority())
                || segments.isEmpty() || !prefFileNames.contains(segments.get(0))) {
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
        Object value = getPreferences(uri).getAll().get(getKey(uri));
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_VALUE});
        if (value != null) {
            cursor.addRow(new Object[]{String.valueOf(value)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getPreferences(uri).edit().putString(getKey(uri), values.getAsString(COLUMN_VALUE)).commit();
        return uri;
    }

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
        return 0;
    }
}
