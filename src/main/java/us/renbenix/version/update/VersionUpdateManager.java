/*
 * Decides whether the update dialog should appear and keeps a per-version count of how often it
 * was shown. The counts live in the "version_update" SharedPreferences file, keyed by version
 * name. showDialog parses the JSON with Gson, checks isShow, shows the dialog and increments the
 * count through addOne. versionFinish, called from the dialog's update button, overwrites the
 * count with the show limit.
 */
package us.renbenix.version.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.google.gson.Gson;

public class VersionUpdateManager {

    private static final String VERSION_UPDATE = "version_update";

    public static void showDialog(FragmentManager supportFragmentManager, Context context, String result) {
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            UpdateInfo updateInfo = null;
            // Malformed JSON is caught and leaves updateInfo null, so no dialog appears.
            try {
                updateInfo = gson.fromJson(result, UpdateInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (updateInfo != null && isShow(context, updateInfo)) {
                VersionUpdateDialog dialog =  new VersionUpdateDialog();
                dialog.setUpdateInfo(updateInfo);
                // addOne runs only if show did not throw, so a failed show is not counted.
                try {
                    dialog.show(supportFragmentManager, "update");
                    addOne(context, updateInfo.getUpdateVersionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isShow(Context context, UpdateInfo info) {
        // If the package lookup fails, versionCode stays 0, so any positive update version code
        // counts as newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both conditions must hold. For example, installed code 10, update code 12, stored count
        // 1 and show count 2 gives true.
        if (versionCode < info.getUpdateVersionCode()) {
            int times = getShowCount(context, info.getUpdateVersionName());
            if (times < info.getShowCount()) {
                return true;
            }
        }
        return false;
    }

    public static int getShowCount(Context context, String versionName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VERSION_UPDATE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(versionName, 0);
    }

    public static void addOne(Context context, String versionName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VERSION_UPDATE, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(versionName, 0) + 1;
        // commit writes to disk synchronously on the calling thread.
        sharedPreferences.edit().putInt(versionName, count).commit();
    }

    public static void versionFinish(Context context, String versionName, int finishCount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(VERSION_UPDATE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(versionName, finishCount).commit();
    }

}
