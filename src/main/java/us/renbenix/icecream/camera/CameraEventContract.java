/*
 * Declares one onEvent overload per event class, so a listener that implements it handles all
 * three. The event objects only carry data, and only the show event has fields.
 */
package us.renbenix.icecream.camera;

import us.renbenix.common.event.IEventContract;

/**
 * Events that drive the camera screen: show it again (or open the gallery from it), hide it, and
 * reload the settings changed on the settings screen.
 */
public interface CameraEventContract extends IEventContract {
    void onEvent(ReloadCameraSettingEvent event);

    void onEvent(ShowCameraEvent event);

    void onEvent(HideCameraEvent event);

    class ShowCameraEvent {
        /**
         * A newly built event has cameraType 0, which matches neither constant.
         */
        public static final int CAMERA_TYPE_FRONT = 1;
        public static final int CAMERA_TYPE_BACK = 2;

        /**
         * Open the gallery at once, with effectCategory and effectItem for the picked picture.
         */
        public boolean jumpGallery;
        public String effectCategory;
        public String effectItem;
        /**
         * 1 front, 2 back, anything else keeps the current camera.
         */
        public int cameraType;
    }

    class HideCameraEvent {
    }

    class ReloadCameraSettingEvent {
    }
}
