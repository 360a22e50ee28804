package com.galdenix.android.utils;

import android.content.Context;

public final class FilesDirUtils {
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
