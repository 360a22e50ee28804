/*
 * Tests CameraPresenter against Robolectric's camera, with real Injection parts and a dynamic
 * proxy for CameraMvpContract.View that records each method name called. DeviceCamera shadows
 * Camera so the device reports flash modes and delivers a fixed JPEG straight away. newPresenter
 * runs setupOutput, setupFrameManager, setupSetting and openCamera in that order, then idles the
 * main looper so the camera is open. Tests then check the posted events and the recorded view
 * calls, reading private event fields by reflection. Two cameras are registered: the back one at
 * id 0 with orientation 90, and the front one at id 1 with orientation 270.
 */
package us.renbenix.icecream.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.camera.data.CameraFrame;
import us.renbenix.icecream.camera.preedit.PicturePreviewEventContract.ShowPicturePreviewEvent;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;
import us.renbenix.icecream.camera.settings.SettingEventContract;
import us.renbenix.icecream.camera.ui.CameraSettingGroupView;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPresenterTest.DeviceCamera.class)
public class CameraPresenterTest {
    /**
     * Encoded once when the class loads; every picture callback hands over this same array, so
     * events can be compared with it byte for byte.
     */
    private static final byte[] JPEG = jpeg();

    /**
     * Encodes a blank 64x48 RGB image as JPEG in memory; a write failure becomes an
     * AssertionError, since a static initializer cannot throw checked exceptions.
     */
    private static byte[] jpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The device's camera: it has a flash and hands the test's JPEG to the picture callback.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Set on the first getParameters call only, so later calls return what the presenter
         * stored, such as a changed flash mode, without resetting it to "off".
         */
        private boolean mFlashAdded;

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            if (!mFlashAdded) {
                mFlashAdded = true;
                // These are the Camera.Parameters keys that back getSupportedFlashModes and
                // getFlashMode.
                parameters.set("flash-mode-values", "off,auto,on,torch");
                parameters.set("flash-mode", "off");
            }
            return parameters;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs at once on the calling thread; the shutter and raw callbacks
            // are never called.
            jpeg.onPictureTaken(JPEG, null);
        }
    }

    private final List<Object> events = new ArrayList<>();
    /**
     * Names of every View method the presenter called, in order and with repeats.
     */
    private final List<String> viewCalls = new ArrayList<>();
    private Activity activity;
    /**
     * cameraOps, settings and frameManager are replaced on each newPresenter call, so tests
     * inspect and drive the same parts the latest presenter uses.
     */
    private CameraOps cameraOps;
    private CameraSettingGroupContainer settings;
    private CameraFrameManager frameManager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TinyPref.init(app);
        StorageUtils.init(app);
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        // ShadowCamera's camera info is static, so it is cleared before the two cameras are
        // registered.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // CameraHelper.init reads the registered cameras and must succeed before any presenter
        // opens one.
        assertTrue(CameraHelper.init());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CameraPresenter newPresenter() {
        // The Handler is on the main looper, so ShadowLooper.idleMainLooper runs the camera work.
        cameraOps = Injection.provideCameraOps(activity, new Handler(Looper.getMainLooper()));
        settings = Injection.provideCameraSettingGroupContainer();
        frameManager = Injection.provideCameraFrameManager();
        // Every call is recorded. getPreviewSize returns 1080x1440, boolean methods return false,
        // int methods return 0, and all others return null, void ones included.
        CameraMvpContract.View view = (CameraMvpContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CameraMvpContract.View.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        viewCalls.add(method.getName());
                        if (method.getName().equals("getPreviewSize")) {
                            return new PGSize(1080, 1440);
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
        CameraPresenter presenter = new CameraPresenter(cameraOps, Injection.provideCameraPersistence(),
                Injection.provideEffectEngine(activity), frameManager,
                Injection.provideOrientaionManager(activity, 2), settings,
                Injection.provideFocusManager(null), Injection.provideTakePictureTimer(),
                new IEventPoster() {
                    @Override
                    public void post(Object event) {
                        events.add(event);
                    }
                }, view);
        // Output, frame manager and settings are set up before openCamera; idling then lets the
        // posted open finish.
        presenter.setupOutput();
        presenter.setupFrameManager();
        presenter.setupSetting();
        presenter.openCamera();
        ShadowLooper.idleMainLooper();
        return presenter;
    }

    /**
     * Looks only at fields declared on the event's own class, so an inherited field name throws
     * NoSuchFieldException.
     */
    private static Object field(Object event, String name) throws Exception {
        Field field = event.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(event);
    }

    @Test
    public void takePictureHandsTheJpegOnToThePreview() throws Exception {
        CameraPresenter presenter = newPresenter();
        // newPresenter opened the back camera at id 0.
        assertTrue(cameraOps.isOpened());
        assertFalse(presenter.isFrontCamera());

        // The timer is off by default, so the picture is taken at once and the shadow hands back
        // JPEG during the idle.
        presenter.takePicture();
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        ShowPicturePreviewEvent event = (ShowPicturePreviewEvent) events.get(0);
        assertArrayEquals(JPEG, (byte[]) field(event, "data"));
        PictureInfo info = (PictureInfo) field(event, "pictureInfo");
        // With no effect chosen, the NORMAL key is recorded; orientation 90 is the back camera's
        // registered orientation.
        assertEquals(EffectTable.NORMAL.key, info.getEffectKey());
        assertEquals(90, info.getOrientation());
        assertFalse(info.isTakenFromFrontCamera());
        // The view is told to hide while the preview takes over.
        assertTrue(viewCalls.contains("hide"));
    }

    @Test
    public void timerTakesThePictureWhenTheCountdownEnds() {
        CameraPresenter presenter = newPresenter();
        // Index 1 of the timer group starts a countdown that ends within the three seconds idled
        // below.
        settings.timerTakePictureSetting.setCurToIndex(1);

        presenter.takePicture();
        ShadowLooper.idleMainLooper();
        // Only the countdown has started: no event yet, and the view has been asked to show the
        // count.
        assertTrue(events.isEmpty());
        assertTrue(viewCalls.contains("showTimerCount"));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertTrue(viewCalls.contains("endShowTimer"));

        // A cancelled countdown takes none.
        presenter.takePicture();
        // Cancelling right after starting drops the pending shot; five seconds pass and the event
        // count stays at 1.
        presenter.cancelTimerTakePicture();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, events.size());
    }

    @Test
    public void settingGroupsCycleAndPersist() {
        final CameraPresenter presenter = newPresenter();
        // The shadow's first getParameters reports "off", so the flash group starts there.
        assertEquals("off", settings.flashModeSetting.getCurItem().value);

        // Each group view steps its group by one item per click. The flash listener applies the
        // item through the presenter and returns true, the frame listener calls changeFrame and
        // returns false, and the timer view has no listener.
        CameraSettingGroupView flash = new CameraSettingGroupView(activity);
        flash.setCameraSettingGroup(settings.flashModeSetting);
        flash.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
            @Override
            public boolean onCameraSettingItemChanged(CameraSettingItem item) {
                presenter.changeFlashMode(item);
                return true;
            }
        });
        CameraSettingGroupView timer = new CameraSettingGroupView(activity);
        timer.setCameraSettingGroup(settings.timerTakePictureSetting);
        CameraSettingGroupView frame = new CameraSettingGroupView(activity);
        frame.setCameraSettingGroup(settings.cameraFrame);
        frame.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
            @Override
            public boolean onCameraSettingItemChanged(CameraSettingItem item) {
                presenter.changeFrame();
                return false;
            }
        });

        // One flash click moves off to auto, two timer clicks land on the "10" item, and two frame
        // clicks land on f1b1.
        flash.performClick();
        timer.performClick();
        timer.performClick();
        frame.performClick();
        frame.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("auto", cameraOps.getFlashMode());
        assertEquals(10, Integer.parseInt(settings.timerTakePictureSetting.getCurItem().value));
        assertEquals(CameraFrame.f1b1, frameManager.current());
        assertEquals(CameraFrame.f1b1.name(), settings.cameraFrame.getCurItem().value);

        // close releases the camera once the posted work has run.
        presenter.close();
        ShadowLooper.idleMainLooper();
        assertFalse(cameraOps.isOpened());

        CameraSettingGroupView more = new CameraSettingGroupView(activity);
        more.setCameraSettingGroup(settings.moreSetting);
        more.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
            @Override
            public boolean onCameraSettingItemChanged(CameraSettingItem item) {
                presenter.gotoMoreSettings();
                return true;
            }
        });
        more.performClick();
        // The more group posts a ShowSettingEvent; it is the first event because no picture was
        // taken in this test.
        assertTrue(events.get(0) instanceof SettingEventContract.ShowSettingEvent);

        // A new presenter with fresh parts reads back the stored flash, timer and frame choices,
        // and applies the flash mode again to the reopened camera.
        newPresenter();
        assertEquals("auto", settings.flashModeSetting.getCurItem().value);
        assertEquals("auto", cameraOps.getFlashMode());
        assertEquals("10", settings.timerTakePictureSetting.getCurItem().value);
        assertEquals(CameraFrame.f1b1, frameManager.current());
    }

    @Test
    public void switchCameraOpensTheOtherCamera() throws Exception {
        CameraPresenter presenter = newPresenter();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        presenter.switchCamera(false);
        // After the switch and an idle, the front camera at id 1 is the one open.
        ShadowLooper.idleMainLooper();
        assertTrue(presenter.isFrontCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(cameraOps.isFrontCamera());

        presenter.takePicture();
        ShadowLooper.idleMainLooper();
        PictureInfo info = (PictureInfo) field(events.get(0), "pictureInfo");
        assertTrue(info.isTakenFromFrontCamera());
        assertTrue((Boolean) field(events.get(0), "isFrontCamera"));
        // A front-camera picture is marked as taken from the front and flipped horizontally, and
        // the event's own isFrontCamera flag is set too.
        assertTrue(info.isHorizontalFlip());
    }

    @Test
    public void snapModeSavesThePictureAndStaysOnTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved pictures go to a Camera folder under the external cache dir; the trailing slash
        // stays part of the path.
        StorageUtils.getInstance().setPictureSaveDir(new File(app.getExternalCacheDir(), "Camera").getPath() + "/");
        final List<String> broadcasts = new ArrayList<>();
        // The success broadcast goes through LocalBroadcastManager, and each received action is
        // recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_PICTURE_PROCESS_SUCCESS"));
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        // The service runs in-process and binding its component returns its binder, so
        // PictureProcessor's bind connects during the idle.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(null));
        PictureProcessor.instance().bind(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(PictureProcessor.instance().isServiceExists());

        CameraPresenter presenter = newPresenter();
        // Index 1 of the snap group turns snap mode on.
        settings.snapMode.setCurToIndex(1);
        assertTrue(presenter.isSnapMode());
        presenter.takePicture();
        // Processing runs on other threads, so the loop idles the looper every 10 ms for up to 20
        // s of real time until the success broadcast arrives.
        long end = System.currentTimeMillis() + 20000;
        while (broadcasts.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // In snap mode the picture is saved as exactly one file, with one success broadcast, no
        // preview event and no hide call.
        assertEquals(1, broadcasts.size());
        assertTrue(events.isEmpty());
        assertFalse(viewCalls.contains("hide"));
        File[] saved = new File(StorageUtils.getInstance().getPictureSaveDir()).listFiles();
        assertEquals(1, saved.length);

        // A picture from an image-capture request always goes to the preview.
        presenter.setFromImageCaptureIntent(true);
        // setFromImageCaptureIntent(true) makes isSnapMode false even though the snap setting is
        // still on.
        assertFalse(presenter.isSnapMode());
        PictureProcessor.instance().unBind(activity);
        PictureProcessor.instance().stop();
        // The pipeline stops the service from its own thread; wait, so it doesn't land in another test.
        end = System.currentTimeMillis() + 20000;
        Intent stopped = null;
        while (stopped == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            stopped = shadowOf(app).getNextStoppedService();
        }
        // The stopped-service intent found within 20 s must name PictureProcessService.
        assertEquals(PictureProcessService.class.getName(), stopped.getComponent().getClassName());
    }
}
