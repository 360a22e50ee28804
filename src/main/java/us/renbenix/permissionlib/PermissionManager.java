package us.renbenix.permissionlib;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.permissionlib.listener.ManualPermissionListener;

/**
 * Asks for runtime permissions from a fragment and reports the outcome to a listener. The
 * fragment passes its onRequestPermissionsResult on to onRequestPermissionsResult here.
 */
public final class PermissionManager {

    private static final int REQUEST_CODE_BASE = 0x50;

    private static final SparseArray<Request> sRequests = new SparseArray<>();
    private static int sNextRequestCode = REQUEST_CODE_BASE;

    private static final class Request {
        final Fragment fragment;
        final ManualPermissionListener listener;
        final String[] permissions;

        Request(Fragment fragment, ManualPermissionListener listener, String[] permissions) {
            this.fragment = fragment;
            this.listener = listener;
            this.permissions = permissions;
        }
    }

    private PermissionManager() {
    }

    /**
     * Reports onGranted at once when every permission is held; otherwise asks for the missing ones
     * (telling onNeedRationale for those denied before).
     */
    public static void requestWithCheck(Fragment fragment, ManualPermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted(permissions);
            return;
        }
        for (String permission : missing) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                listener.onNeedRationale(permission);
            }
        }
        int requestCode = sNextRequestCode;
        sNextRequestCode = sNextRequestCode == 0xff ? REQUEST_CODE_BASE : sNextRequestCode + 1;
        sRequests.put(requestCode, new Request(fragment, listener, permissions));
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * Ends a request of requestWithCheck: onGranted when nothing is refused, otherwise onDenied with
     * the refused permissions, then onNeverAskAgain for each one the system will no longer ask for.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = sRequests.get(requestCode);
        if (request == null) {
            return;
        }
        sRequests.remove(requestCode);
        if (!request.fragment.isAdded()) {
            // The screen was rebuilt while the system asked; its listener and fragment are gone.
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            // The request was interrupted: there is no answer to report.
            return;
        }
        if (denied.isEmpty()) {
            request.listener.onGranted(request.permissions);
            return;
        }
        request.listener.onDenied(denied.toArray(new String[0]));
        for (String permission : denied) {
            if (!request.fragment.shouldShowRequestPermissionRationale(permission)) {
                request.listener.onNeverAskAgain(permission);
            }
        }
    }
}
