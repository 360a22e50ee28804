/*
 * Stores whether the camera zooms and its top step, and converts a pinch zoom into a step index.
 */
package us.renbenix.camera.settings.business;

/**
 * The camera's zoom steps; a zoom of 0..1 from the pinch maps onto 0..maxZoom.
 */
public class ZoomSettingModel {
    private boolean mSupported;
    private int mMaxZoom;

    public void init(String resourcePath) {
        mSupported = false;
        mMaxZoom = 0;
    }

    public void setCameraZoom(boolean supported, int maxZoom) {
        // A maximum of 0 means there are no steps, so zoom counts as unsupported.
        mSupported = supported && maxZoom > 0;
        mMaxZoom = maxZoom;
    }

    public boolean isSupported() {
        return mSupported;
    }

    public int toZoomIndex(float zoom) {
        // For example, a maximum of 30 and a zoom of 0.5 give 15. zoom is not clamped.
        return Math.round(mMaxZoom * zoom);
    }
}
