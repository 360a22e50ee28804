package us.renbenix.permissionlib.listener;

/**
 * The outcome of PermissionManager.requestWithCheck.
 */
public interface ManualPermissionListener {

    /**
     * The permission was denied with "don't ask again": only the system settings can grant it.
     */
    void onNeverAskAgain(String permission);

    /**
     * The user denied the permission before; the app may explain why it needs it.
     */
    void onNeedRationale(String permission);

    /**
     * Every requested permission is granted (all of them are passed).
     */
    void onGranted(String... permissions);

    /**
     * These permissions were refused.
     */
    void onDenied(String... permissions);
}
