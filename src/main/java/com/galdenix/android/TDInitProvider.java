/*
 * Content provider used only for its startup hook. Android creates declared providers when the app
 * process starts, before Application.onCreate, so onCreate here runs the SDK's automatic
 * initialization from manifest meta-data. The data methods do nothing: queries, inserts and
 * getType return null, and updates and deletes report zero rows.
 */
package com.galdenix.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class TDInitProvider extends ContentProvider {
    private static final String TAG = TDInitProvider.class.getName();

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        try {
            // Any failure is caught so it cannot crash app startup. It is logged at info level
            // only if debug was already enabled by that point.
            GaldeNix.sdkInitialize(getContext());
        } catch (Exception e) {
            TDLog.i(TAG, "Failed to auto initialize the GaldeNixSDK", e);
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
