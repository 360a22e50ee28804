/*
 * Reports whether all three permissions are granted, checked against the application context, so
 * any caller can use it once the application has started.
 */
package us.renbenix.icecream;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permissions the app asks for before it opens the camera.
 */
public class Permissions {

    public static final String[] REQUIRED = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static boolean isRequiredPermissionGranted() {
        for (String permission : REQUIRED) {
            // One missing permission makes the whole check false, and the loop stops at the first
            // one.
            if (ContextCompat.checkSelfPermission(ICApplication.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
