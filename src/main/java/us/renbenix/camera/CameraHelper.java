/*
 * Caches the camera count and the first back and front camera ids, filled on the first
 * getCameraNumber or getCameraId call or by an explicit init. -1 in sCameraNumber means not looked
 * up yet; -1 in an id means no camera faces that way. A count of 0, from no cameras or a failed
 * lookup, is cached too and is not retried unless init is called again.
 */
package us.renbenix.camera;

import android.hardware.Camera;

/**
 * Finds the device's cameras once: how many there are and which ids face back and front.
 */
public class CameraHelper {
    private static int sCameraNumber = -1;
    private static int sBackCameraId = -1;
    private static int sFrontCameraId = -1;

    /**
     * @return true when at least one camera can be used.
     */
    public static synchronized boolean init() {
        try {
            sCameraNumber = Camera.getNumberOfCameras();
            sBackCameraId = -1;
            sFrontCameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Only the first camera of each facing is kept; with back cameras 0 and 2, the back id
            // stays 0.
            for (int i = 0; i < sCameraNumber; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && sFrontCameraId < 0) {
                    sFrontCameraId = i;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && sBackCameraId < 0) {
                    sBackCameraId = i;
                }
            }
        } catch (RuntimeException e) {
            // A failed lookup counts as no cameras, so getCameraId then returns -1 whatever ids
            // were set before the failure.
            sCameraNumber = 0;
        }
        return sCameraNumber > 0;
    }

    public static synchronized int getCameraNumber() {
        if (sCameraNumber < 0) {
            init();
        }
        return sCameraNumber;
    }

    /**
     * The id of the camera facing the given way; with one camera only, that camera.
     */
    public static synchronized int getCameraId(boolean front) {
        if (getCameraNumber() <= 0) {
            return -1;
        }
        int id = front ? sFrontCameraId : sBackCameraId;
        // Falls back to the other facing: a device with only front camera 0 gives
        // getCameraId(false) = 0.
        if (id < 0) {
            id = front ? sBackCameraId : sFrontCameraId;
        }
        return id;
    }

    /**
     * Not cached and not synchronized: each call asks Camera directly for the given id.
     */
    public static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }
}
