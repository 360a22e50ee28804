/*
 * Attaches a real CameraFragment to a bare AppCompatActivity, driven by a CameraPresenter built
 * from Injection parts. It checks the shutter's pay gate for a paid filter in snap mode, and the
 * gallery button picking up the last processed picture. launch initialises the singletons the
 * presenter uses, registers one back camera and optionally stores snap and effect settings. It
 * then wires the presenter to the fragment and commits the fragment under the "CameraFragment"
 * tag. Events the presenter posts are collected in the events list.
 */
package us.renbenix.icecream.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import us.renbenix.camera.CameraHelper;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.R;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;

@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    /**
     * Every event posted through the presenter's IEventPoster, in posting order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Host activity from the most recent launch, used to look fragments up by tag.
     */
    private AppCompatActivity activity;

    @Test
    public void paidFilterInSnapModeOpensThePayGateForANonVip() {
        CameraFragment fragment = launch(true);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FilterPayFragment"));
        // For a non-VIP user with the paid "foodz" filter in snap mode, the shutter opens
        // FilterPayFragment instead of taking a picture, so no event is posted.
        fragment.getView().findViewById(R.id.shutter_button).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FilterPayFragment"));
        assertTrue(events.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGalleryButtonShowsTheLastPicture() throws Exception {
        StorageUtils.init(RuntimeEnvironment.getApplication());
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "last.jpg");
        // A black 64x48 JPEG is written by ImageIO, then copied to the path StorageUtils gives for
        // the last thumbnail.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Files.copy(picture.toPath(), new File(StorageUtils.getInstance().getPictureLastThumbnailFile()).toPath());
        PictureProcessInfo info = new PictureProcessInfo();
        info.savePath = picture.getPath();
        info.processState = PictureProcessInfo.ITEM_STATE_FINISHED;
        // A finished processing record pointing at the picture is stored, so the fragment has a
        // last picture to show.
        PictureDbHelper.instance().insertPictureProcess(info);

        ImageView gallery = (ImageView) launch(false).getView().findViewById(R.id.gallery_button);
        // The thumbnail arrives asynchronously, so the loop sleeps and idles the looper for up to
        // 200 rounds (about 2 s of real time) until a BitmapDrawable appears.
        for (int i = 0; i < 200 && !(gallery.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(gallery.getDrawable() instanceof BitmapDrawable);
    }

    private CameraFragment launch(boolean paidFilterInSnapMode) {
        Application app = RuntimeEnvironment.getApplication();
        // Each singleton is initialised for this test's application before any Injection part is
        // built.
        TinyPref.init(app);
        StorageUtils.init(app);
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back camera at id 0 is registered before CameraHelper.init reads the available
        // cameras.
        ShadowCamera.addCameraInfo(0, back);
        CameraHelper.init();
        CameraPersistence persistence = Injection.provideCameraPersistence();
        if (paidFilterInSnapMode) {
            // Index 1 of the snap setting turns snap mode on, and the last effect is the paid
            // "foodz_bq1" filter of the "foodz" category.
            persistence.putSettingIndex(CameraPresenter.SETTING_SNAP, 1);
            persistence.saveLastEffect("foodz", "foodz_bq1");
        }

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CameraFragment fragment = CameraFragment.newInstance();
        // The presenter takes the fragment as its view; camera operations post to a main-looper
        // Handler, so ShadowLooper idling runs them.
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
        // commitNow attaches the fragment at once, and idling then runs whatever it posted while
        // starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CameraFragment").commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }
}
