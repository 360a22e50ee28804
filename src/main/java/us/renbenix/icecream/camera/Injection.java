package us.renbenix.icecream.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.focus.IFocusUiDrawer;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;

/**
 * Builds what CameraPresenter and the settings screen work with.
 */
public class Injection {

    public static CameraOps provideCameraOps(Context context, Handler cameraHandler) {
        return new CameraOps(context, cameraHandler);
    }

    public static CameraPersistence provideCameraPersistence() {
        return new CameraPersistence();
    }

    public static EffectEngine provideEffectEngine(Context context) {
        return new EffectEngine(context);
    }

    public static CameraFrameManager provideCameraFrameManager() {
        return new CameraFrameManager();
    }

    public static OrientationManager provideOrientaionManager(Activity activity, int rate) {
        return new OrientationManager(activity, rate);
    }

    public static CameraSettingGroupContainer provideCameraSettingGroupContainer() {
        return new CameraSettingGroupContainer();
    }

    public static FocusManager provideFocusManager(IFocusUiDrawer drawer) {
        return new FocusManager(drawer);
    }

    public static TakePictureTimer provideTakePictureTimer() {
        return new TakePictureTimer();
    }
}
