/*
 * Drives the camera across three threads. Camera calls run on the camera thread through
 * mCameraOps.post, GL work runs through the view's GL queue or the engine's callbacks, and every
 * result is posted back to the UI thread through mUiHandler. Starting the preview is a handshake:
 * it runs only once the camera is open (onCameraOpened) and mSurfaceTexture exists
 * (createCameraSession), and whichever comes second starts it. Settings are restored in
 * setupSetting and onCameraOpened and saved in close, except the flash, which is saved on each
 * change. A capture snapshots the current state, waits for the optional timer, and ends in
 * deliverPicture, which either saves the picture at once (snap mode) or posts it to the preview
 * screen.
 */
package us.renbenix.icecream.camera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.common.Preconditions;
import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectShowManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.data.CameraFrame;
import us.renbenix.icecream.camera.preedit.PicturePreviewEventContract;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;
import us.renbenix.icecream.camera.settings.SettingEventContract;
import us.renbenix.icecream.camera.settings.TimerTakePictureSettingGroup;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;

/**
 * Runs the live camera: opens the camera on the camera thread, feeds the preview through the
 * effect engine on the GL thread, applies the top-bar settings, and hands each picture on to the
 * preview screen.
 */
public class CameraPresenter implements CameraMvpContract.Presenter {
    /**
     * Passed to mSettings.init in setupSetting.
     */
    private static final String SETTING_RESOURCE_PATH = "camera_setting";
    /**
     * Group names, each added to the persistence key prefix; the flash value is only restored once
     * a camera reports it supported.
     */
    static final String SETTING_TIMER = "timer";
    static final String SETTING_TOUCH = "touch";
    static final String SETTING_SNAP = "snap";
    static final String SETTING_FRAME = "frame";
    static final String SETTING_FLASH = "flash";

    private final CameraOps mCameraOps;
    private final CameraPersistence mPersistence;
    private final EffectEngine mEffectEngine;
    private final CameraFrameManager mFrameManager;
    private final OrientationManager mOrientationManager;
    private final CameraSettingGroupContainer mSettings;
    private final FocusManager mFocusManager;
    private final TakePictureTimer mTimer;
    private final IEventPoster mEventPoster;
    private final CameraMvpContract.View mView;
    /**
     * Results from the camera and GL threads are posted here before they touch the view.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private EffectCategory mCategory;
    private EffectItem mEffect;
    private boolean mFromImageCaptureIntent;
    /**
     * Starts from the stored value, flips in switchCamera, is corrected in onCameraOpened to the
     * camera actually opened, and is stored again in close.
     */
    private boolean mFront;
    /**
     * Written on the camera thread in onCameraOpened; read on the UI thread by touchFocus.
     */
    private boolean mSupportFocusArea;
    /**
     * Set by capture and cleared by deliverPicture, or on the camera thread when the camera has
     * gone. While it is set, takePicture does nothing.
     */
    private volatile boolean mTakingPicture;
    /**
     * Written by createPreviewSurface and destroySurface and read from the UI and camera threads;
     * null makes the preview wait.
     */
    private volatile SurfaceTexture mSurfaceTexture;
    /**
     * Reset by close and switchCamera so that the null-preview mask hides only after the first
     * frame from the new camera.
     */
    private boolean mFirstFrameShown;

    public CameraPresenter(@NonNull CameraOps cameraOps, @NonNull CameraPersistence persistence,
                           @NonNull EffectEngine effectEngine, @NonNull CameraFrameManager frameManager,
                           @NonNull OrientationManager orientationManager,
                           @NonNull CameraSettingGroupContainer settings, @NonNull FocusManager focusManager,
                           @NonNull TakePictureTimer timer, @NonNull IEventPoster eventPoster,
                           @NonNull CameraMvpContract.View view) {
        mCameraOps = Preconditions.checkNotNull(cameraOps);
        mPersistence = Preconditions.checkNotNull(persistence);
        mEffectEngine = Preconditions.checkNotNull(effectEngine);
        mFrameManager = Preconditions.checkNotNull(frameManager);
        mOrientationManager = Preconditions.checkNotNull(orientationManager);
        mSettings = Preconditions.checkNotNull(settings);
        mFocusManager = Preconditions.checkNotNull(focusManager);
        mTimer = Preconditions.checkNotNull(timer);
        mEventPoster = Preconditions.checkNotNull(eventPoster);
        mView = Preconditions.checkNotNull(view);
        mFront = mPersistence.isFrontCamera();
        mView.setPresenter(this);
    }

    @Override
    public void setupOutput() {
        // Keeps an effect already chosen in memory; only the first setup loads the stored one.
        if (mEffect == null) {
            loadLastEffect();
        }
    }

    @Override
    public void setupFrameManager() {
        mView.setupFrameManager(mFrameManager);
    }

    @Override
    public void setupSetting() {
        // Must run before the setCurToIndex calls, which work on the groups that init sets up.
        mSettings.init(SETTING_RESOURCE_PATH);
        mSettings.timerTakePictureSetting.setCurToIndex(mPersistence.getSettingIndex(SETTING_TIMER));
        mSettings.touchTakePictureSetting.setCurToIndex(mPersistence.getSettingIndex(SETTING_TOUCH));
        mSettings.snapMode.setCurToIndex(mPersistence.getSettingIndex(SETTING_SNAP));
        mSettings.cameraFrame.setCurToIndex(mPersistence.getSettingIndex(SETTING_FRAME));
        // The frame manager follows the restored frame group, converted from the item's value.
        mFrameManager.setCurrent(CameraFrame.valueOf(mSettings.cameraFrame.getCurItem().value));
        mView.setSettingTouchTakePic(mSettings.touchTakePictureSetting);
    }

    @Override
    public void setupSettingTop() {
        mView.setSettingFlashMode(mSettings.flashModeSetting);
        mView.setSettingTimerTakePic(mSettings.timerTakePictureSetting);
        mView.setSettingTouchTakePic(mSettings.touchTakePictureSetting);
        mView.setSettingSnapMode(mSettings.snapMode);
        mView.setSettingCameraFrame(mSettings.cameraFrame);
        mView.setMoreSettingItem(mSettings.moreSetting);
    }

    @Override
    public void setFromImageCaptureIntent(boolean fromImageCaptureIntent) {
        mFromImageCaptureIntent = fromImageCaptureIntent;
    }

    @Override
    public void openCamera() {
        mOrientationManager.enable();
        // Copied now so the camera thread opens the camera chosen at call time, even if mFront
        // changes before the runnable runs.
        final boolean front = mFront;
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                // On failure only a tip is shown; the preview never starts.
                if (!mCameraOps.open(front)) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showTips(R.string.tips_camera_unavailable);
                        }
                    });
                    return;
                }
                onCameraOpened();
            }
        });
    }

    /**
     * On the camera thread, after a camera opened.
     */
    private void onCameraOpened() {
        // Fills the groups from what the opened camera supports, so the flash is restored only
        // when its group came out enabled.
        mSettings.readCurFromCameraSetting(mCameraOps);
        CameraSettingGroup flash = mSettings.flashModeSetting;
        if (flash.isEnabled()) {
            flash.setCurToIndex(mPersistence.getSettingIndex(SETTING_FLASH));
            mCameraOps.setFlashMode(flash.getCurItem().value);
        }
        // The zoom range comes from the camera parameters; setZoom later maps the view's value
        // into it.
        Camera.Parameters parameters = mCameraOps.getCamera().getParameters();
        mSettings.zoomSettingModel.setCameraZoom(parameters.isZoomSupported(), parameters.getMaxZoom());
        mSupportFocusArea = mCameraOps.isFocusAreaSupported();
        // Read on the camera thread and handed to the UI runnable as finals.
        final Camera.Size previewSize = mCameraOps.getPreviewSize();
        final boolean front = mCameraOps.isFrontCamera();
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mFront = front;
                if (previewSize != null) {
                    mView.setPreviewRadio(previewSize.width, previewSize.height);
                }
                // The exposure control shows only if the camera supports it; the focus UI shows
                // while touch capture is on.
                mView.setShowFocusExposureUi(mSettings.exposureCompensationSetting.isEnabled(),
                        !mSettings.touchTakePictureSetting.isCurItemOff());
                mView.setSettingFlashMode(mSettings.flashModeSetting);
                // With zero or one camera the switch button is hidden.
                if (CameraHelper.getCameraNumber() <= 1) {
                    mView.hideSwitchCamera();
                }
                // The camera half of the handshake; it does nothing until the surface exists.
                startPreviewIfReady();
            }
        });
    }

    /**
     * The preview starts once both the camera and the GL surface are there.
     */
    private void startPreviewIfReady() {
        // Read once, so the camera thread uses this texture even if destroySurface clears the
        // field meanwhile.
        final SurfaceTexture texture = mSurfaceTexture;
        if (texture == null) {
            return;
        }
        // Computed on the UI thread, where the view's rotation is read, before posting.
        final int degrees = displayOrientation(mView.getRotation());
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                // The camera may have closed between the post and the run.
                if (mCameraOps.isOpened()) {
                    mCameraOps.setDisplayOrientation(degrees);
                    mCameraOps.startPreview(texture);
                }
            }
        });
    }

    /**
     * Rotation counts quarter turns. Back camera, sensor 90, rotation 1: (90 − 90 + 360) % 360 =
     * 0.
     */
    private int displayOrientation(int rotation) {
        int degrees = rotation * 90;
        if (mCameraOps.isFrontCamera()) {
            // The front camera's result is taken the other way round to allow for mirroring:
            // sensor 270, rotation 0 gives (360 − 270) % 360 = 90.
            return (360 - (mCameraOps.getSensorOrientation() + degrees) % 360) % 360;
        }
        return (mCameraOps.getSensorOrientation() - degrees + 360) % 360;
    }

    @Override
    public void close() {
        mOrientationManager.disable();
        // Cancelled first so that a running countdown cannot capture after the close.
        cancelTimerTakePicture();
        // The flash index is not written here; changeFlashMode stores it on every change.
        mPersistence.putSettingIndex(SETTING_TIMER, mSettings.timerTakePictureSetting.getCurIndex());
        mPersistence.putSettingIndex(SETTING_TOUCH, mSettings.touchTakePictureSetting.getCurIndex());
        mPersistence.putSettingIndex(SETTING_SNAP, mSettings.snapMode.getCurIndex());
        mPersistence.putSettingIndex(SETTING_FRAME, mSettings.cameraFrame.getCurIndex());
        mPersistence.setFrontCamera(mFront);
        mFirstFrameShown = false;
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                // The camera itself is released on the camera thread, like every other camera
                // call.
                mCameraOps.close();
            }
        });
    }

    @Override
    public void saveLastEffect() {
        // Stores nothing unless both are set, so the stored keys stay a matching pair.
        if (mCategory != null && mEffect != null) {
            mPersistence.saveLastEffect(mCategory.key, mEffect.key);
        }
    }

    /**
     * The stored effect, or the plain one when it is gone.
     */
    @Override
    public void loadLastEffect() {
        PGEffectManager manager = PGEffectManager.getInstance();
        EffectItem effect = manager.getEffectById(mPersistence.getLastEffect());
        EffectCategory category = manager.getEffectCategoryById(mPersistence.getLastEffectCategory());
        // If either lookup gives null, both fall back to EffectTable.NORMAL and its category.
        if (effect == null || category == null) {
            effect = EffectTable.NORMAL;
            category = manager.getEffectCategoryByEffectItem(effect);
            // Second try: the plain effect's own key used as a category id.
            if (category == null) {
                category = manager.getEffectCategoryById(effect.key);
            }
        }
        mCategory = category;
        // Goes through changeEffectItem so the live-preview rule applies.
        changeEffectItem(effect);
    }

    @Override
    public void setEffectData() {
        mView.setEffectData(PGEffectManager.getInstance().getEffectCategories(), mCategory, mEffect);
    }

    @Override
    public void changeExposureCompensation(float value) {
        // The slider value becomes the camera's compensation step on the UI thread; only the
        // integer crosses to the camera thread.
        final int compensation = mSettings.exposureCompensationSetting.setRate(value);
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraOps.isOpened()) {
                    mCameraOps.setExposureCompensation(compensation);
                }
            }
        });
    }

    /**
     * The view leaves the step to the next item to this method.
     */
    @Override
    public void changeFlashMode(final CameraSettingItem item) {
        // The stored index is the group's new current index. The camera gets the value of the item
        // the view passed in.
        mSettings.flashModeSetting.setCurToNext();
        mPersistence.putSettingIndex(SETTING_FLASH, mSettings.flashModeSetting.getCurIndex());
        mView.setSettingFlashMode(mSettings.flashModeSetting);
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraOps.isOpened()) {
                    mCameraOps.setFlashMode(item.value);
                }
            }
        });
    }

    /**
     * Called before the view steps the frame group on, so the new frame is its next item.
     */
    @Override
    public void changeFrame() {
        // Reads the next item because the view advances the group only after this call.
        CameraFrame frame = CameraFrame.valueOf(mSettings.cameraFrame.getNextItem().value);
        mFrameManager.setCurrent(frame);
        mView.setCurrentFrame(frame);
    }

    @Override
    public void gotoMoreSettings() {
        mView.hideTopSetting();
        mEventPoster.post(new SettingEventContract.ShowSettingEvent());
    }

    /**
     * Live preview may have been switched on the settings screen.
     */
    @Override
    public void reloadMoreSettings() {
        // Re-applying the same effect makes the engine drop or restore it according to the new
        // live-preview switch.
        changeEffectItem(mEffect);
    }

    @Override
    public void changeEffectCategory(EffectCategory category) {
        mCategory = category;
    }

    @Override
    public void changeEffectItem(EffectItem item) {
        mEffect = item;
        // The engine gets null when the effect has no live support or live preview is off. The
        // preview then renders plain while mEffect still records the choice for the saved picture.
        mEffectEngine.setEffect(item != null && item.liveSupport && mPersistence.isLivePreview() ? item : null);
        mView.requestRender();
    }

    @Override
    public EffectCategory getLivePreviewEffectCategory() {
        return mCategory;
    }

    @Override
    public EffectItem getCurrentEffect() {
        return mEffect;
    }

    @Override
    public boolean isSnapMode() {
        // A capture requested by another app always goes to the preview screen, whatever the snap
        // setting.
        return !mFromImageCaptureIntent && !mSettings.snapMode.isCurItemOff();
    }

    @Override
    public boolean isFrontCamera() {
        return mFront;
    }

    @Override
    public boolean isSupportTouchFocus() {
        return mSupportFocusArea;
    }

    @Override
    public boolean isSupportZoom() {
        return mSettings.zoomSettingModel.isSupported();
    }

    /**
     * With a timer set, the picture is taken when the countdown ends.
     */
    @Override
    public void takePicture() {
        // Taps during a countdown or a pending capture are ignored.
        if (mTimer.isRunning() || mTakingPicture) {
            return;
        }
        // The timer group must be a TimerTakePictureSettingGroup, or this cast throws.
        int seconds = ((TimerTakePictureSettingGroup) mSettings.timerTakePictureSetting).getCurSeconds();
        // Zero or fewer seconds means no timer: capture at once.
        if (seconds <= 0) {
            capture();
            return;
        }
        mView.beginShowTimer();
        mTimer.start(seconds, new TakePictureTimer.Listener() {
            @Override
            public void onTick(int secondsLeft) {
                mView.showTimerCount(String.valueOf(secondsLeft));
            }

            @Override
            public void onFinish() {
                mView.hideTimerCount(true);
                mView.endShowTimer();
                capture();
            }
        });
    }

    private void capture() {
        // Set before anything is posted; deliverPicture or a closed camera clears it.
        mTakingPicture = true;
        mView.doCaptureAnim();
        // Time, orientation, shutter sound and effect are fixed at the press, so later changes
        // don't alter this picture.
        final long takenTime = System.currentTimeMillis();
        final int deviceOrientation = mOrientationManager.getOrientation();
        final boolean shutterSound = mPersistence.isShutterSoundEnable();
        final EffectCategory category = mCategory;
        final EffectItem effect = mEffect;
        // Outside snap mode, with a surface, the frame now shown with its effect is also grabbed
        // on the GL thread and posted to the preview screen as a separate event.
        if (!isSnapMode() && mSurfaceTexture != null) {
            // Read on the UI thread before the GL runnable needs it.
            final boolean hasTopMask = mView.hasTopMask();
            mView.queuePreviewGLEvent(new Runnable() {
                @Override
                public void run() {
                    final Bitmap frame = mEffectEngine.snapFrame();
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mEventPoster.post(new PicturePreviewEventContract.SnapLastFrameEvent(frame, mFront,
                                    hasTopMask, category != null ? category.key : null, effect != null ? effect.key : null));
                        }
                    });
                }
            });
        }
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                // No camera: the flag is cleared and no picture is delivered.
                if (!mCameraOps.isOpened()) {
                    mTakingPicture = false;
                    return;
                }
                // Read at capture on the camera thread, so they describe the camera that took the
                // picture.
                final Camera.Size size = mCameraOps.getPictureSize();
                final int sensorOrientation = mCameraOps.getSensorOrientation();
                final boolean front = mCameraOps.isFrontCamera();
                mCameraOps.takePicture(shutterSound, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(final byte[] data, Camera camera) {
                        // The JPEG bytes are handed to the UI thread, where deliverPicture runs.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliverPicture(data, takenTime, new PictureSize(size.width, size.height),
                                        sensorOrientation, deviceOrientation, front, category, effect);
                            }
                        });
                    }
                });
            }
        });
    }

    private void deliverPicture(byte[] data, long takenTime, PictureSize size, int sensorOrientation,
                                int deviceOrientation, boolean front, EffectCategory category, EffectItem effect) {
        // android.hardware.Camera stops the preview after takePicture, so it is restarted here.
        mTakingPicture = false;
        startPreviewIfReady();
        // The JPEG's rotation to upright: the sensor's mount plus how the device is held, turned
        // the other way for a front camera.
        int orientation = front ? (sensorOrientation - deviceOrientation + 360) % 360
                : (sensorOrientation + deviceOrientation) % 360;
        // The crop comes from the frame chosen when the picture is delivered.
        ClipInfo clip = mFrameManager.getClipInfo(mFrameManager.current());
        PictureInfo info = PictureInfo.create(takenTime, size, clip)
                .setOrientation(orientation)
                .setSensorOrientation(sensorOrientation)
                .setHorizontalFlip(front && mPersistence.isFrontCameraMirror())
                .setTakenFromFrontCamera(front)
                .setEffectFilterStrength(effect != null ? effect.getEffectStrength() : 0)
                .setEffectKey(category != null ? category.key : null, effect != null ? effect.key : null);
        if (isSnapMode()) {
            // Snap mode saves at once and stays on the camera, showing the picture on the gallery
            // button.
            PictureProcessRequest request = new PictureProcessRequest(info, data, null, new PictureProcessRequest.ProcessListener() {
                @Override
                public void onProcessSuccess() {
                }

                @Override
                public void onProcessFail() {
                    mView.showTips(R.string.tips_snap_save_failed);
                }
            });
            // If the request is not accepted, a tip is shown and no thumbnail appears.
            if (!PictureProcessor.instance().makeAndSave(request)) {
                mView.showTips(R.string.tips_snap_save_failed);
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 of each side, e.g. 4000×3000 to 500×375, which is enough for the
            // gallery button.
            options.inSampleSize = 8;
            Bitmap thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (thumbnail != null) {
                mView.showSnapPreview(thumbnail);
            }
            return;
        }
        // Outside snap mode the picture goes to the preview screen and the camera view hides.
        mEventPoster.post(new PicturePreviewEventContract.ShowPicturePreviewEvent(info, front, data, front));
        mView.hide();
    }

    @Override
    public void cancelTimerTakePicture() {
        // Acts only during a countdown, so the view's timer UI is not torn down twice.
        if (mTimer.isRunning()) {
            mTimer.cancel();
            mView.hideTimerCount(true);
            mView.endShowTimer();
        }
    }

    /**
     * byUser: a switch to the front camera from the button also picks a random selfie effect.
     */
    @Override
    public void switchCamera(boolean byUser) {
        // With fewer than two cameras the call is a no-op.
        if (CameraHelper.getCameraNumber() < 2) {
            return;
        }
        // Flipped and stored at once, before the new camera opens.
        mFront = !mFront;
        mPersistence.setFrontCamera(mFront);
        mFirstFrameShown = false;
        // The mask stays until createPreviewSurface's listener sees the first new frame.
        mView.showNullPreviewMask();
        mView.switchCameraHideEffectSelectView();
        if (byUser && mFront) {
            mView.changeEffectWhenSwitchToFrontCamera(EffectShowManager.getInstance().randomEffect());
        }
        openCamera();
    }

    /**
     * With touch capture on, a tap takes the picture; otherwise it focuses there.
     */
    @Override
    public void touchFocus(final float x, final float y) {
        // With touch capture on, a tap only takes the picture and never focuses.
        if (!mSettings.touchTakePictureSetting.isCurItemOff()) {
            takePicture();
            return;
        }
        // Cameras without focus areas ignore the tap.
        if (!mSupportFocusArea) {
            return;
        }
        // The view's size is read on the UI thread before posting.
        final int width = mView.getPreviewSize().width;
        final int height = mView.getPreviewSize().height;
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraOps.isOpened()) {
                    // The focus manager gets the tap in view pixels plus the display orientation
                    // and facing, so it can map the tap onto the sensor.
                    mFocusManager.focus(mCameraOps.getCamera(), (int) x, (int) y, width, height,
                            mCameraOps.getDisplayOrientation(), mCameraOps.isFrontCamera());
                }
            }
        });
    }

    @Override
    public void setZoom(float zoom) {
        // The zoom value becomes the camera's zoom index on the UI thread; only the index crosses
        // threads.
        final int index = mSettings.zoomSettingModel.toZoomIndex(zoom);
        mCameraOps.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraOps.isOpened()) {
                    mCameraOps.setZoom(index);
                }
            }
        });
    }

    /**
     * Opens the app's system settings page, where its permissions are granted.
     */
    @Override
    public void openGuidePms(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A gallery picture goes to the preview with the given effect, or the current one.
     */
    @Override
    public void pickPictureFromGalleryToPreEdit(Context context, Uri uri, String effectCategory, String effectItem) {
        // A null uri, e.g. a cancelled pick, does nothing.
        if (uri == null) {
            return;
        }
        // Size 0×0 and no clip because the picture's size is not known here. Passed effect keys
        // win over the current ones, and each falls back separately.
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(0, 0), ClipInfo.NONE_CLIP)
                .setEffectKey(effectCategory != null ? effectCategory : (mCategory != null ? mCategory.key : null),
                        effectItem != null ? effectItem : (mEffect != null ? mEffect.key : null));
        // The MIME type is set only when the resolver knows it.
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            info.setMimeType(mimeType);
        }
        mEventPoster.post(new PicturePreviewEventContract.ShowPicturePreviewEvent(info, false, uri, filePath(context, uri)));
        mView.hide();
    }

    private static String filePath(Context context, Uri uri) {
        // A file: uri gives its path directly.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other uris are queried for the DATA column. The first row's value is returned, or
            // null when there is no row, no cursor, or the query throws a RuntimeException.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including a return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void createPreviewSurface() {
        // Each frame asks for a render. The first frame after open or switch also hides the mask
        // on the UI thread.
        mSurfaceTexture = mEffectEngine.createSurface(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                mView.requestRender();
                // The flag makes the hide post happen once per session rather than once per frame.
                if (!mFirstFrameShown) {
                    mFirstFrameShown = true;
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideNullPreviewMask();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void createCameraSession() {
        // Posted, so startPreviewIfReady reads the view's rotation and joins the handshake on the
        // UI thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                startPreviewIfReady();
            }
        });
    }

    @Override
    public void changeSurfaceSize(int width, int height) {
        mEffectEngine.setSurfaceSize(width, height);
    }

    @Override
    public void render() {
        mEffectEngine.render();
    }

    @Override
    public void destroySurface() {
        // Clearing the texture makes later startPreviewIfReady calls wait for a new surface.
        mEffectEngine.destroy();
        mSurfaceTexture = null;
    }
}
