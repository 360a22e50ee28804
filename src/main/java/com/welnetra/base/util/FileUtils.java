/*
 * Path helpers for the SDK's storage. joinPath builds directory paths with trailing separators,
 * ensureDir creates missing directories, and getDataDir names the app's files directory as the
 * root.
 */
package com.welnetra.base.util;

import com.welnetra.base.component.AppContextHolder;

import java.io.File;

public final class FileUtils {

    private static String dataDir;

    public static boolean ensureDir(String sub) {
        File folder = new File(sub);
        if (!folder.exists()) {
            // mkdirs returns false if any directory could not be created.
            return folder.mkdirs();
        }
        // Also true when the path exists as a plain file.
        return true;
    }

    /**
     * Every part gets a trailing separator: ("a", "b") gives "a/b/" on Unix, and no parts gives
     * "".
     */
    public static String joinPath(String... strings) {
        StringBuilder sb = new StringBuilder();
        // Parts are appended as they are, so a part that already ends with a separator yields a
        // doubled one.
        for (String str : strings) {
            sb.append(str);
            sb.append(File.separator);
        }
        return sb.toString();
    }

    public static String getDataDir() {
        // Cached after the first call; AppContextHolder.init must have run before it.
        if (dataDir == null) {
            // the app's files directory is used as the data directory
            dataDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath();
        }
        return dataDir;
    }
}
