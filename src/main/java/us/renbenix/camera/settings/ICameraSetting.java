/*
 * A read-only view of the open camera, which the setting groups read in readCurFromCameraSetting.
 */
package us.renbenix.camera.settings;

import java.util.List;

/**
 * What the open camera supports and what it is set to, read by the setting groups.
 */
public interface ICameraSetting {
    List<String> getSupportedFlashModes();

    String getFlashMode();

    /**
     * The exposure group stays disabled unless the maximum is above the minimum.
     */
    int getMinExposureCompensation();

    int getMaxExposureCompensation();

    int getExposureCompensation();

    /**
     * A raw camera parameter (vendor keys such as "iso-values"), null when the camera has none.
     */
    String get(String key);
}
