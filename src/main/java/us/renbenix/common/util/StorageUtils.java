/*
 * Gives the folders the app reads and writes: the picture save folder kept in its own preferences
 * file, working folders under the app's private files folder, and the root of a removable card.
 * init must run before the instance methods that use mContext. The getters that take a context use
 * that context instead. Every folder path returned ends with "/", so file names can be appended
 * directly, and the private folders are created on each call.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where pictures, their working files and the effect resources live. Folder paths end with "/".
 * The app calls init(Context) once at start.
 */
public class StorageUtils {

    /**
     * Read once when the class loads.
     */
    public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final String PREF_NAME = "storage_utils";
    private static final String KEY_PICTURE_SAVE_DIR = "picture_save_dir";
    private static final StorageUtils INSTANCE = new StorageUtils();

    private Context mContext;

    public static StorageUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
    }

    private StorageUtils() {
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String defaultPictureSaveDir() {
        return EXTERNAL_STORAGE + "/" + Environment.DIRECTORY_DCIM + "/Camera/";
    }

    public String getPictureSaveDir() {
        // A stored folder comes back exactly as it was stored, so a caller of setPictureSaveDir
        // should include the trailing "/".
        return prefs().getString(KEY_PICTURE_SAVE_DIR, defaultPictureSaveDir());
    }

    public void setPictureSaveDir(String dir) {
        prefs().edit().putString(KEY_PICTURE_SAVE_DIR, dir).apply();
    }

    public void setPictureSaveDirToDefault() {
        // Removing the key makes getPictureSaveDir fall back to DCIM/Camera on external storage.
        prefs().edit().remove(KEY_PICTURE_SAVE_DIR).apply();
    }

    /**
     * The file a picture taken at takenTime is saved to.
     */
    public String getPictureSavePath(long takenTime) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII. Two pictures taken in the same millisecond get the
        // same path.
        return getPictureSaveDir() + "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(takenTime)) + ".jpg";
    }

    /**
     * The app's own working folder for pictures (picture.db, thumbnails).
     */
    public String getPictureSandBoxRootPath() {
        return dir(new File(mContext.getFilesDir(), "picture"));
    }

    public String getPictureLastThumbnailFile() {
        return getPictureSandBoxRootPath() + "last_thumbnail.jpg";
    }

    public String getTextureDir(Context context) {
        return dir(new File(context.getFilesDir(), "texture"));
    }

    public String getShaderDir(Context context) {
        return dir(new File(context.getFilesDir(), "shader"));
    }

    public String getWaterMarkDir(Context context) {
        return dir(new File(context.getFilesDir(), "watermark"));
    }

    public boolean hasUserExternalSdCard(Context context) {
        return getUserExternalSdCardPath(context) != null;
    }

    /**
     * Root of a removable card, taken from the app's second external files folder, or null.
     */
    public String getUserExternalSdCardPath(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // The first entry is primary external storage. A second entry that is absent or null means
        // no secondary volume is available.
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getAbsolutePath();
        int index = path.indexOf("/Android/");
        // Cuts off the app's own folder to leave the volume root. If "/Android/" is missing or
        // sits at index 0, the whole path is returned.
        return index > 0 ? path.substring(0, index) : path;
    }

    private static String dir(File dir) {
        // The result of mkdirs is not checked, so the path is returned even if the folder could
        // not be made.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
