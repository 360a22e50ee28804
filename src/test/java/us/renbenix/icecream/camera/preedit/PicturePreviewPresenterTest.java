/*
 * Drives the picture preview screen end to end under Robolectric. launch prepares storage, the
 * image loader and the effect manager, binds an in-process PictureProcessService, attaches a
 * PicturePreviewFragment with its presenter and shows a generated 64x48 JPEG. The presenter's
 * events go into mPosted rather than to a bus, so tests read them in order. The service binding,
 * picture processing and showing all finish asynchronously, so waitFor keeps stepping the main
 * looper until a condition holds. Each test presses save or close and checks the posted event, the
 * file on disk, or the activity result of a capture request.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview screen as the app builds it (PicturePreviewFragment with its presenter) over the
 * picture pipeline on the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewPresenterTest {

    /**
     * Events from the presenter in posting order; launch empties it after its own check, so a test
     * sees only what its clicks caused.
     */
    private final List<Object> mPosted = new ArrayList<>();
    private PicturePreviewFragment mFragment;
    private PictureInfo mInfo;

    /**
     * The steps run in a fixed order: storage, prefs and the image loader are set up first, then
     * the service is bound and found. The fragment is committed before showWithData so the
     * presenter has a live view. The intent's action decides whether the screen behaves as a
     * normal launch or as an image-capture request.
     */
    private Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.init(app);
        TinyPref.init(app);
        // The guard keeps init from being called a second time on the shared ImageLoader instance.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Saved pictures land under the app's external cache dir, so a test's output stays inside
        // the test sandbox.
        StorageUtils.getInstance().setPictureSaveDir(new File(app.getExternalCacheDir(), "Camera").getPath() + "/");
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        PGEffectManager.getInstance().load(app);
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        // With this mapping, bindService for this component hands back the binder of the service
        // created above, so PictureProcessor.bind connects in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(null));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        PictureProcessor.instance().bind(activity);
        // The bind result arrives through the main looper, so the test steps it until
        // PictureProcessor reports a service.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return PictureProcessor.instance().isServiceExists();
            }
        });
        mFragment = PicturePreviewFragment.newInstance();
        PicturePreviewPresenter presenter = new PicturePreviewPresenter(mFragment, new IEventPoster() {
            @Override
            public void post(Object event) {
                mPosted.add(event);
            }
        });
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment, PicturePreviewFragment.TAG).commitNow();
        // The 64x48 size matches the bitmap that jpeg() encodes, so the info describes the bytes
        // it is shown with.
        mInfo = PictureInfo.create(System.currentTimeMillis(), new PictureSize(64, 48), ClipInfo.NONE_CLIP)
                .setEffectKey("vsco", "vsco1");
        presenter.showWithData(mInfo, true, jpeg(), false, null, null);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return mFragment.isShowing();
            }
        });
        // Showing the preview must first hide the camera, so HideCameraEvent is the first event
        // posted.
        assertTrue(mPosted.get(0) instanceof CameraEventContract.HideCameraEvent);
        mPosted.clear();
        return activity;
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls for up to 20000 ms of real time. Each round runs main-looper tasks due within the next
     * 100 ms of simulated time, then sleeps 10 ms so background threads can progress. On timeout
     * fail throws an AssertionError, which ends the loop.
     */
    private static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Encodes an all-black 64x48 RGB image as JPEG, giving bytes that the pipeline can actually
     * decode.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Runs the work the click posted to the main looper, so its effects are visible when this
     * returns.
     */
    private void click(int id) {
        mFragment.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saveOpensTheResultPageAndSavesThePicture() throws Exception {
        launch(new Intent());
        click(R.id.save_btn);
        assertFalse(mFragment.isShowing());
        final PreeditFinishEventContract.ShowPreeditFinishEvent event =
                (PreeditFinishEventContract.ShowPreeditFinishEvent) mPosted.get(0);
        assertEquals(mInfo, event.pictureInfo);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return event.pictureProcessRequest.getProcessState() == PictureProcessRequest.State.success;
            }
        });
        assertTrue(new File(mInfo.getSavePath()).length() > 0);
    }

    @Test
    public void discardReturnsToTheCamera() throws Exception {
        launch(new Intent());
        click(R.id.close_btn);
        assertFalse(mFragment.isShowing());
        assertEquals(1, mPosted.size());
        assertTrue(mPosted.get(0) instanceof CameraEventContract.ShowCameraEvent);
    }

    @Test
    public void aCaptureIntentGetsThePictureBack() throws Exception {
        final Activity activity = launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(R.id.save_btn);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap bitmap = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals(64, bitmap.getWidth());
        assertTrue(mPosted.isEmpty());
    }
}
