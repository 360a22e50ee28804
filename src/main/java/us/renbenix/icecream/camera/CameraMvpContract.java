/*
 * Declares the two halves of the live camera screen. View methods show or hide widgets, setting
 * groups, effect lists, tips, timer counts and masks. Presenter methods cover camera open and
 * close, settings, effects, capture, focus, zoom and the preview surface. The view receives its
 * presenter through setPresenter, and both halves work with the same CameraFrameManager and
 * CameraSettingGroup types.
 */
package us.renbenix.icecream.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * The live camera screen: the fragment (View) and CameraPresenter.
 */
public interface CameraMvpContract {

    /**
     * The presenter reaches the screen only through these methods, so any new widget change needs
     * a method here and an implementation in the fragment.
     */
    interface View {
        void setPresenter(Presenter presenter);

        void setPreviewRadio(int width, int height);

        PGSize getPreviewSize();

        int getRotation();

        void showTips(int resId);

        void setSettingFlashMode(CameraSettingGroup flashMode);

        void setSettingTimerTakePic(CameraSettingGroup timeTakePic);

        void setSettingTouchTakePic(CameraSettingGroup touchTakePic);

        void setSettingSnapMode(CameraSettingGroup snapMode);

        void setSettingCameraFrame(CameraSettingGroup cameraFrame);

        void setMoreSettingItem(CameraSettingGroup moreSettingItem);

        void setShowFocusExposureUi(boolean showExposure, boolean alwaysShow);

        void setCurrentFrame(CameraFrame frame);

        void setupFrameManager(CameraFrameManager manager);

        void queuePreviewGLEvent(Runnable runnable);

        void hideAllSettingView();

        void showSnapPreview(Bitmap preview);

        void beginShowTimer();

        void endShowTimer();

        void showTimerCount(String count);

        void hideTimerCount(boolean startAnim);

        void doCaptureAnim();

        boolean hasTopMask();

        void requestRender();

        void hideNullPreviewMask();

        void showNullPreviewMask();

        void hideSwitchCamera();

        void setEffectData(List<EffectCategory> effectCategoryList, EffectCategory curCategory, EffectItem curEffect);

        void showOrHideRandomEffect(boolean show);

        void changeEffectWhenSwitchToFrontCamera(String effect);

        void hide();

        boolean isActive();

        void hideTopSetting();

        void hideEffectSelectView();

        void switchCameraHideEffectSelectView();
    }

    /**
     * Grouped by use: setup calls, camera open and close, effect persistence, setting and effect
     * changes, queries, capture, focus and zoom, and the preview-surface calls.
     */
    interface Presenter {
        void setupOutput();

        void setupFrameManager();

        void setupSetting();

        void setupSettingTop();

        void setFromImageCaptureIntent(boolean fromImageCaptureIntent);

        void openCamera();

        void close();

        void saveLastEffect();

        void loadLastEffect();

        void setEffectData();

        void changeExposureCompensation(float value);

        void changeFlashMode(CameraSettingItem item);

        void changeFrame();

        void gotoMoreSettings();

        void reloadMoreSettings();

        void changeEffectCategory(EffectCategory category);

        void changeEffectItem(EffectItem item);

        EffectCategory getLivePreviewEffectCategory();

        EffectItem getCurrentEffect();

        boolean isSnapMode();

        boolean isFrontCamera();

        boolean isSupportTouchFocus();

        boolean isSupportZoom();

        void takePicture();

        void cancelTimerTakePicture();

        void switchCamera(boolean byUser);

        void touchFocus(float x, float y);

        void setZoom(float zoom);

        void openGuidePms(Context context);

        void pickPictureFromGalleryToPreEdit(Context context, Uri uri, String effectCategory, String effectItem);

        /**
         * These follow a GL surface's lifecycle: a create, a size change with the new width and
         * height, per-frame render calls, and a final destroy.
         */
        void createPreviewSurface();

        void createCameraSession();

        void changeSurfaceSize(int width, int height);

        void render();

        void destroySurface();
    }
}
