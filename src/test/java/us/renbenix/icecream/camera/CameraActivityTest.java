/*
 * Runs CameraActivity end to end under Robolectric. It covers a first launch through the guide to
 * the camera, a prepared returning user asking for settings, the idle timer that opens the screen
 * saver, and a recreate. Every test fakes one back camera and binds the real PictureProcessService
 * in-process, because the activity binds that service. The run helper advances the main looper in
 * small steps while real time passes, so work on background threads can post its results back.
 * Fragments are looked up by tag, and shown counts only those currently visible.
 */
package us.renbenix.icecream.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.Permissions;
import us.renbenix.icecream.R;
import us.renbenix.icecream.UserType;
import us.renbenix.icecream.camera.guide.NewYearGuideFragment;
import us.renbenix.icecream.camera.screensaver.ScreenSaverActivity;
import us.renbenix.icecream.camera.settings.SettingFragment;
import us.renbenix.icecream.process.PictureProcessService;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // sShowInterstitial is static and reset to true before every test, so one test can see the
        // guide turn it off and another can see it stay on.
        ICApplication.sShowInterstitial = true;
        // ShadowCamera's camera info is static, so it is cleared before the single back camera at
        // id 0 is added.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the system runs the app's picture service when the app binds it
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        // Binding an intent for this component returns the service's own binder, as the system
        // would on bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(null));
    }

    private static Fragment shown(CameraActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is added but not visible counts as not shown, and null is returned.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /**
     * Advances the main looper in 100 ms steps and sleeps 10 ms of real time per step; remainders
     * are dropped, so 250 runs two steps and anything under 100 runs none.
     */
    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** A returning user who granted the permissions and whose effect resources are prepared. */
    private void returningUser() {
        UserType.getAndRefresh();
        shadowOf(app).grantPermissions(Permissions.REQUIRED);
        // Preparing the effect resources and recording their version before launch lets the
        // activity skip the preparing step and go straight to the camera, as the returning-user
        // tests expect.
        PGEffectManager.prepareResources(app);
        PGEffectManager.setPrepareEffectImgVersion();
    }

    @Test
    public void firstLaunchShowsTheGuideAndThenTheCamera() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        run(1000);
        // On a first launch without granted permissions, the guide is the visible fragment, no
        // camera is shown, and the interstitial flag has been switched off.
        assertTrue(shown(activity, "GuideFragment") instanceof NewYearGuideFragment);
        assertNull(shown(activity, "CameraFragment"));
        assertFalse(ICApplication.sShowInterstitial);

        // Permissions are granted before the open-camera click, so the click can go on to the
        // camera.
        shadowOf(app).grantPermissions(Permissions.REQUIRED);
        activity.findViewById(R.id.open_camera_layout).performClick();
        // the effect thumbnails are made on the picture service's threads first
        for (int i = 0; i < 200 && shown(activity, "CameraFragment") == null; i++) {
            run(100);
        }
        assertTrue(shown(activity, "CameraFragment") instanceof CameraFragment);
        // Once the camera appears, no effect resources are left to prepare.
        assertFalse(PGEffectManager.needPrepareResources());
    }

    @Test
    public void aReadyReturningUserGetsTheCameraAndStartSettingOpensSettings() throws Exception {
        returningUser();
        // The "startSetting" extra makes the activity open the settings over the camera.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("startSetting", true)).setup().get();
        run(1000);
        assertTrue(shown(activity, "CameraFragment") instanceof CameraFragment);
        // A returning user never has the guide added at all, so the raw tag lookup is used instead
        // of shown.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GuideFragment"));
        assertTrue(ICApplication.sShowInterstitial);
        assertTrue(shown(activity, "SettingFragment") instanceof SettingFragment);
    }

    @Test
    public void ninetySecondsWithoutTouchOpenTheScreenSaver() throws Exception {
        returningUser();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        run(1000);
        // 60 s, then a touch, then another 60 s: the touch restarts the count, so nothing has
        // started after 120 s in total. The next 31 s bring the time since the touch to 91 s, and
        // the screen saver starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        activity.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(ScreenSaverActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRestartKeepsTheShownFragmentsWorking() throws Exception {
        returningUser();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("startSetting", true)).setup();
        run(1000);
        // recreate destroys the activity and builds a new one from its saved state, so the
        // restored fragments must work with the new presenter.
        controller.recreate();
        CameraActivity activity = controller.get();
        run(1000);
        SettingFragment settings = (SettingFragment) shown(activity, "SettingFragment");
        // back through the new presenter: it tells the camera to reload and hides the settings
        ViewGroup toolbar = settings.getView().findViewById(R.id.setting_toolbar);
        // Every ImageButton child of the settings toolbar is clicked, which reaches its back
        // button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        run(1000);
        assertNull(shown(activity, "SettingFragment"));
        assertTrue(shown(activity, "CameraFragment") instanceof CameraFragment);
    }
}
