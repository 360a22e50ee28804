package us.renbenix.icecream.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.R;

@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    @Test
    public void paidFilterInSnapModeOpensThePayGateForANonVip() {
        Application app = RuntimeEnvironment.getApplication();
        TinyPref.init(app);
        StorageUtils.init(app);
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraHelper.init();
        CameraPersistence persistence = Injection.provideCameraPersistence();
        persistence.putSettingIndex(CameraPresenter.SETTING_SNAP, 1);
        persistence.saveLastEffect("foodz", "foodz_bq1");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CameraFragment fragment = CameraFragment.newInstance();
        final List<Object> events = new ArrayList<>();
        new CameraPresenter(Injection.provideCameraOps(app, new Handler(Looper.getMainLooper())), persistence,
                Injection.provideEffectEngine(app), Injection.provideCameraFrameManager(),
                Injection.provideOrientaionManager(activity, 2), Injection.provideCameraSettingGroupContainer(),
                Injection.provideFocusManager(fragment), Injection.provideTakePictureTimer(),
                new IEventPoster() {
                    @Override
                    public void post(Object event) {
                        events.add(event);
                    }
                }, fragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CameraFragment").commitNow();
        ShadowLooper.idleMainLooper();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FilterPayFragment"));
        fragment.getView().findViewById(R.id.shutter_button).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FilterPayFragment"));
        assertTrue(events.isEmpty());
    }
}
