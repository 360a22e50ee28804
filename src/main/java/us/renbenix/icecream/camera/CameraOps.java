/*
 * Wraps one android.hardware.Camera. open picks the id for the requested side, opens it, and sets
 * the largest preview and picture sizes plus continuous focus where offered. The preview then
 * needs setDisplayOrientation and startPreview with a texture. Each setter reads, changes and
 * writes back the whole parameter set. Every method except open, close, isOpened, isFrontCamera,
 * post and the orientation getters dereferences the open camera, so it may only be called between
 * a successful open and close.
 */
package us.renbenix.icecream.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.common.log.L;

/**
 * The device camera (android.hardware.Camera). Every method but post runs on the camera thread,
 * whose handler post queues work on.
 */
public class CameraOps implements ICameraSetting {
    private final Handler mHandler;
    private Camera mCamera;
    /**
     * Read from the camera info at open rather than from the argument, and kept after close until
     * the next open.
     */
    private boolean mFront;
    private int mSensorOrientation;
    /**
     * Only the last value passed to setDisplayOrientation; 0 until that is first called.
     */
    private int mDisplayOrientation;

    /**
     * Does nothing at the shutter moment; it is passed to takePicture only when the sound is on.
     */
    private static final Camera.ShutterCallback SHUTTER = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    public CameraOps(Context context, Handler handler) {
        mHandler = handler;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Opens the camera facing the given way with its largest preview and picture sizes.
     */
    public boolean open(boolean front) {
        // Any camera already open is released first, so reopening, for example to switch sides,
        // never holds two devices.
        close();
        int id = CameraHelper.getCameraId(front);
        // A negative id ends the call with false and no camera open, since close has already run.
        if (id < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            L.w(e);
            mCamera = null;
            return false;
        }
        Camera.CameraInfo info = CameraHelper.getCameraInfo(id);
        mFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        mSensorOrientation = info.orientation;

        Camera.Parameters parameters = mCamera.getParameters();
        // largest compares pixel area, so between 1920x1080 and 1440x1080 it takes 1920x1080
        // whatever the aspect ratio.
        Camera.Size preview = largest(parameters.getSupportedPreviewSizes());
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = largest(parameters.getSupportedPictureSizes());
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
        return true;
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size result = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Strict greater-than keeps the first of two sizes with equal area. A null or
                // empty list yields null, and the caller then leaves the driver's default.
                if (result == null || size.width * size.height > result.width * result.height) {
                    result = size;
                }
            }
        }
        return result;
    }

    public void close() {
        if (mCamera != null) {
            // stopPreview comes before release. The null check, together with nulling the field,
            // makes a second close do nothing.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public boolean isOpened() {
        return mCamera != null;
    }

    public boolean isFrontCamera() {
        return mFront;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getSensorOrientation() {
        return mSensorOrientation;
    }

    public int getDisplayOrientation() {
        return mDisplayOrientation;
    }

    public Camera.Size getPreviewSize() {
        return mCamera.getParameters().getPreviewSize();
    }

    public Camera.Size getPictureSize() {
        return mCamera.getParameters().getPictureSize();
    }

    public void setDisplayOrientation(int degrees) {
        mDisplayOrientation = degrees;
        mCamera.setDisplayOrientation(degrees);
    }

    public void startPreview(SurfaceTexture texture) {
        try {
            // The texture is attached before the preview starts. An IOException while attaching is
            // logged, and the preview is not started.
            mCamera.setPreviewTexture(texture);
            mCamera.startPreview();
        } catch (IOException e) {
            L.w(e);
        }
    }

    public void takePicture(boolean shutterSound, Camera.PictureCallback jpegCallback) {
        // enableShutterSound returns false on devices that do not allow the sound to be disabled.
        // The same flag also decides whether SHUTTER is passed.
        mCamera.enableShutterSound(shutterSound);
        mCamera.takePicture(shutterSound ? SHUTTER : null, null, jpegCallback);
    }

    public void setFlashMode(String mode) {
        // getParameters returns a fresh copy of the current state, so settings made earlier are
        // kept and only this key changes.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    public void setExposureCompensation(int value) {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setExposureCompensation(value);
        mCamera.setParameters(parameters);
    }

    public void setZoom(int zoom) {
        Camera.Parameters parameters = mCamera.getParameters();
        // Capped at the device maximum: asking for 40 on a device whose maximum is 30 sets 30.
        parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
        mCamera.setParameters(parameters);
    }

    public boolean isFocusAreaSupported() {
        // A maximum of zero focus areas means the camera cannot focus on a touched point.
        return mCamera.getParameters().getMaxNumFocusAreas() > 0;
    }

    @Override
    public List<String> getSupportedFlashModes() {
        return mCamera.getParameters().getSupportedFlashModes();
    }

    @Override
    public String getFlashMode() {
        return mCamera.getParameters().getFlashMode();
    }

    @Override
    public int getMinExposureCompensation() {
        return mCamera.getParameters().getMinExposureCompensation();
    }

    @Override
    public int getMaxExposureCompensation() {
        return mCamera.getParameters().getMaxExposureCompensation();
    }

    @Override
    public int getExposureCompensation() {
        return mCamera.getParameters().getExposureCompensation();
    }

    @Override
    public String get(String key) {
        return mCamera.getParameters().get(key);
    }
}
