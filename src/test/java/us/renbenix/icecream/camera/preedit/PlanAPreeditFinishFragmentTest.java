/*
 * Exercises the result page, an AbsPreeditFinishFragment driven by a PreeditFinishPresenter, over
 * a real bound PictureProcessService. launch builds the same setup as the preview tests and passes
 * two ad providers to the presenter: mTopAdv, which a test may replace beforehand, and one that
 * never loads. Posted events are collected in mPosted. Saving is simulated by starting makeAndSave
 * and delivering ShowPreeditFinishEvent straight to the fragment. The tests check the save status
 * views, the continue button, which of an ad or the card fills the banner area, and that the card
 * loads its image.
 */
package us.renbenix.icecream.camera.preedit;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.data.InternalBannerData;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result page as the app builds it: PlanAPreeditFinishFragment with its presenter, over the
 * picture pipeline on the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanAPreeditFinishFragmentTest {

    /**
     * Events the presenter posts, kept in order so tests can check both their count and their
     * type.
     */
    private final List<Object> mPosted = new ArrayList<>();

    private View mRoot;
    /**
     * Passed to the presenter as its first ad provider when launch runs, so a test must replace it
     * before calling launch. The default never calls its listener, so no ad arrives.
     */
    private IAdvProvider mTopAdv = new NoAdv();

    /**
     * The fragment's view exists once commitNow returns, so mRoot and mFragment are valid for the
     * whole test after this.
     */
    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.init(app);
        TinyPref.init(app);
        RenlaLixManager.getInstance().init(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        StorageUtils.getInstance().setPictureSaveDir(new File(app.getExternalCacheDir(), "Camera").getPath() + "/");
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(null));
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Binding goes through the main looper, so the test waits for the service before any save
        // is started.
        PictureProcessor.instance().bind(activity);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return PictureProcessor.instance().isServiceExists();
            }
        });
        AbsPreeditFinishFragment fragment = AbsPreeditFinishFragment.newInstance();
        // The test keeps no reference to the presenter and reaches it only through the fragment's
        // views and events.
        new PreeditFinishPresenter(fragment, new IEventPoster() {
            @Override
            public void post(Object event) {
                mPosted.add(event);
            }
        }, mTopAdv, new NoAdv(), null);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, AbsPreeditFinishFragment.TAG).commitNow();
        mRoot = fragment.getView();
        mFragment = fragment;
    }

    /**
     * Assigned only in launch; tests must call launch before touching it.
     */
    private AbsPreeditFinishFragment mFragment;

    private interface Condition {
        boolean met();
    }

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
     * An all-black 64x48 JPEG, matching the PictureSize used in showSaving.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Starts a real save, then gives the fragment the same ShowPreeditFinishEvent the preview
     * posts on save, so the page follows a save that is still running.
     */
    private void showSaving(byte[] data) {
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(64, 48), ClipInfo.NONE_CLIP);
        PictureProcessRequest request = new PictureProcessRequest(info, data, null, null);
        PictureProcessor.instance().makeAndSave(request);
        mFragment.onEvent(new PreeditFinishEventContract.ShowPreeditFinishEvent(request, info));
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not visible.
     */
    private boolean visible(int id) {
        return mRoot.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theSaveViewsFollowTheSave() throws Exception {
        launch();
        showSaving(jpeg());
        assertTrue(visible(R.id.save_progress));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return visible(R.id.save_success);
            }
        });
        assertFalse(visible(R.id.save_progress));
        assertEquals(mRoot.getContext().getString(R.string.save_status_saved),
                ((TextView) mRoot.findViewById(R.id.save_to_album)).getText().toString());
    }

    @Test
    public void continueShowsTheCamera() throws Exception {
        launch();
        mRoot.findViewById(R.id.continue_to_camera).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, mPosted.size());
        assertTrue(mPosted.get(0) instanceof CameraEventContract.ShowCameraEvent);
        assertFalse(mFragment.isAdded());
    }

    @Test
    public void anAdAtHandTakesThePlaceOfTheCard() throws Exception {
        mTopAdv = new NoAdv() {
            @Override
            public void load(IAdvLoadListener listener) {
                // The base fields are null; the two overrides supply the unit id and display
                // format that are read here.
                listener.onAdLoaded(new InternalBannerData(null, null) {
                    @Override
                    public String getUnitId() {
                        return AdvConstants.UNIT_ID_RESULT_BANNER;
                    }

                    @Override
                    public String getDisplayFormat() {
                        return "banner";
                    }
                });
            }
        };
        launch();
        // Runs any work that showing the ad posted, so the banner layout is settled before it is
        // checked.
        ShadowLooper.idleMainLooper();
        ViewGroup banner = (ViewGroup) mRoot.findViewById(R.id.banner_layout);
        assertEquals(1, banner.getChildCount());
        assertNull(banner.findViewById(R.id.card_image));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardShowsItsPicture() throws Exception {
        launch();
        final ImageView image = (ImageView) mRoot.findViewById(R.id.card_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Ad provider that never answers: preload and load do nothing, so the page keeps its card.
     */
    private static class NoAdv implements IAdvProvider {
        @Override
        public void preload() {
        }

        @Override
        public void load(IAdvLoadListener listener) {
        }
    }
}
