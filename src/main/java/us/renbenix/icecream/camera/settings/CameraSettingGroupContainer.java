/*
 * Holds one instance of each camera setting group and drives them as a set. init passes the same
 * resource path to all nine groups. readCurFromCameraSetting refreshes current values from an
 * ICameraSetting for only the flash, exposure compensation and ISO groups. Each of the two calls
 * is bracketed by a DebugHelper named after it, with start before the work and end after.
 */
package us.renbenix.icecream.camera.settings;

import android.support.annotation.NonNull;

import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.camera.settings.business.ExposureCompensationSettingGroup;
import us.renbenix.camera.settings.business.IsoSettingGroup;
import us.renbenix.camera.settings.business.ZoomSettingModel;
import us.renbenix.common.debug.DebugHelper;

public class CameraSettingGroupContainer {
    /**
     * Every field is final and created at construction, so callers can read any group without null
     * checks. Three are typed only as CustomizedCameraSettingGroup although built as specific
     * subclasses.
     */
    @NonNull
    public final FlashModeSettingGroup flashModeSetting = new FlashModeSettingGroup();
    @NonNull
    public final ExposureCompensationSettingGroup exposureCompensationSetting = new ExposureCompensationSettingGroup();
    @NonNull
    public final IsoSettingGroup isoSetting = new IsoSettingGroup();
    @NonNull
    public final TimerTakePictureSettingGroup timerTakePictureSetting = new TimerTakePictureSettingGroup();
    @NonNull
    public final CustomizedCameraSettingGroup touchTakePictureSetting = new TouchTakePictureSettingGroup();
    @NonNull
    public final CustomizedCameraSettingGroup snapMode = new SnapModeSettingGroup();
    @NonNull
    public final CameraFrameSettingGroup cameraFrame = new CameraFrameSettingGroup();
    @NonNull
    public final CustomizedCameraSettingGroup moreSetting = new MoreSettingGroup();
    @NonNull
    public final ZoomSettingModel zoomSettingModel = new ZoomSettingModel();


    public void init(String resourcePath) {
        DebugHelper debugHelper = new DebugHelper("CameraSettingGroupContainer-init");
        debugHelper.start();
        flashModeSetting.init(resourcePath);
        exposureCompensationSetting.init(resourcePath);
        isoSetting.init(resourcePath);
        timerTakePictureSetting.init(resourcePath);
        touchTakePictureSetting.init(resourcePath);
        snapMode.init(resourcePath);
        cameraFrame.init(resourcePath);
        moreSetting.init(resourcePath);
        zoomSettingModel.init(resourcePath);
        debugHelper.end();

    }

    /**
     * Only these three groups are refreshed from the camera setting; the other six are not touched
     * here.
     */
    public void readCurFromCameraSetting(ICameraSetting cameraSetting) {
        DebugHelper debugHelper = new DebugHelper("CameraSettingGroupContainer-readSetting");
        debugHelper.start();
        flashModeSetting.readCurFromCameraSetting(cameraSetting);
        exposureCompensationSetting.readCurFromCameraSetting(cameraSetting);
        isoSetting.readCurFromCameraSetting(cameraSetting);
        debugHelper.end();
    }
}
