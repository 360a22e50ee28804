/*
 * Mirrors an asset folder tree onto the file system by recursion. An asset path that lists
 * children is treated as a folder, and any other path as a file. Both public methods share one
 * worker, which differs only in whether files that already exist are replaced.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies asset folders to disk.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies every file of the asset folder (with its sub-folders) into destDir, leaving files
     * that already exist there. Returns false if any copy failed.
     */
    public static boolean copyAssetsIfNotExists(Context context, String assetDir, String destDir) {
        return copyAssets(context.getAssets(), assetDir, new File(destDir), false);
    }

    /**
     * Like copyAssetsIfNotExists, but existing files are overwritten.
     */
    public static boolean copyAssets(Context context, String assetDir, String destDir) {
        return copyAssets(context.getAssets(), assetDir, new File(destDir), true);
    }

    private static boolean copyAssets(AssetManager assets, String assetPath, File dest, boolean overwrite) {
        try {
            String[] children = assets.list(assetPath);
            // A path with no listed children is copied as a file below.
            if (children != null && children.length > 0) {
                if (!dest.isDirectory() && !dest.mkdirs()) {
                    return false;
                }
                boolean success = true;
                for (String child : children) {
                    // The &= keeps the loop going after a failure, so one bad file does not stop
                    // the rest, but the result still becomes false.
                    success &= copyAssets(assets, assetPath + "/" + child, new File(dest, child), overwrite);
                }
                return success;
            }
            // Without overwrite, an existing destination counts as success and its contents are
            // not compared.
            if (dest.exists() && !overwrite) {
                return true;
            }
            InputStream in = assets.open(assetPath);
            OutputStream out = new FileOutputStream(dest);
            try {
                // Copies in 8 KB chunks. read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
