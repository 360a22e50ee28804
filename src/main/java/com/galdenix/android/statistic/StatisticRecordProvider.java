/*
 * Stores statistic records as small files in a "statistic" folder under the app cache directory
 * and exposes them through the content provider interface. insert writes one file per call, named
 * by the current time in milliseconds and holding the "key_data" value. query returns one row per
 * file with the file name and the file's first line, and delete removes one file named by the
 * selection string. All three resolve against the folder set up in onCreate, while update and
 * getType do nothing.
 */
package com.galdenix.android.statistic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galdenix.android.TDLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 统计日志读取 Provider
 */
public class StatisticRecordProvider extends ContentProvider {
    private String[] columns;
    private File cacheDir;

    public StatisticRecordProvider() {
		// Column order matches the two values query adds per row: the file name first, then the
		// first line of that file's text.
		this.columns = new String[]{"name", "date"};
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
		if(null != values) {
            try {
                // The text is written in the platform default charset, and the uri is returned
                // unchanged whether or not the write succeeded.
                OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(new File(this.cacheDir, String.valueOf(System.currentTimeMillis()))));
                out.write(values.getAsString("key_data"));
                out.close();
            } catch (FileNotFoundException e) {
                TDLog.e(e.getMessage());
            } catch (IOException e) {
                TDLog.e(e.getMessage());
            }
		}
		return uri;
    }

    @Override
    public boolean onCreate() {
        if(null != getContext()) {
            this.cacheDir = new File(getContext().getCacheDir(), "statistic");
            if (!cacheDir.exists()) {
                this.cacheDir.mkdirs();
            }
        }
		return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // listFiles gives null when the folder is missing or unreadable; an empty cursor
        // is then returned.
        MatrixCursor cursor = new MatrixCursor(this.columns);
        File[] files = this.cacheDir.listFiles();
        if(null == files) {
            return cursor;
        }
        for(File f:files) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                try {
                    // Only the first line is read, so a stored value with line breaks comes back
                    // cut at the first one, and an empty file gives a null second column.
                    cursor.addRow(new String[]{f.getName(), reader.readLine()});
                } finally {
                    reader.close();
                }
            } catch (FileNotFoundException e) {
                TDLog.e(e.getMessage());
            } catch (IOException e) {
                TDLog.e(e.getMessage());
            }
        }
		return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
    }

    private boolean isInsideCacheDir(File f) {
        try {
            String base = this.cacheDir.getCanonicalPath();
            String path = f.getCanonicalPath();
            // A separator is added before the prefix test so a sibling folder such as "statistic2"
            // does not match; the folder itself, e.g. a selection of ".", also fails because its
            // canonical path lacks that trailing separator.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            TDLog.e(e.getMessage());
            return false;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
		// Returns 1 only when the named file existed and was deleted; an empty selection, a name
		// resolving outside the folder such as "../x", or a failed delete all give -1.
		if(TextUtils.isEmpty(selection)) {
            return -1;
		} else {
            File f = new File(this.cacheDir, selection);
            if (!isInsideCacheDir(f)) {
                return -1;
            }
            return (f.exists() && f.delete()) ? 1 : -1;
		}
    }
}
