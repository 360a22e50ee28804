/*
 * Lazily creates the folder "adv" under the app's files directory and returns its path for the
 * SDK's files.
 */
package us.renbenix.advsdk.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's own folder under the app's files.
 */
public class StorageHelper {
    private static StorageHelper sInstance;
    private final File mDir;

    private StorageHelper(Context context) {
        // mkdirs does nothing when the folder exists, so repeated starts are harmless.
        mDir = new File(context.getFilesDir(), "adv");
        mDir.mkdirs();
    }

    public static synchronized StorageHelper getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's application context is kept for good; later contexts are ignored.
            sInstance = new StorageHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getDirectoryPath() {
        // Ends with a separator so callers can append a file name directly, such as
        // ".../files/adv/" plus "a.json".
        return mDir.getAbsolutePath() + File.separator;
    }
}
