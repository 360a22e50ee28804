/*
 * Tests PreeditFinishPresenter against RecordingView, a view that writes each call it cares about
 * as a string into mCalls. setUp binds a real PictureProcessService the same way the fragment
 * tests do and builds the presenter with two providers that never deliver an ad. The one test
 * saves bytes that are not an image and checks that the presenter reports state 1 and offers
 * feedback.
 */
package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;
import us.renbenix.share.core.ShareSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result page's presenter over the picture pipeline on the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PreeditFinishPresenterTest {

    /**
     * Call log from RecordingView, holding entries such as "show", "hide", "status N" and
     * "feedback"; isShowing is derived from it.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final List<Object> mPosted = new ArrayList<>();
    private PreeditFinishPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.init(app);
        TinyPref.init(app);
        StorageUtils.getInstance().setPictureSaveDir(new File(app.getExternalCacheDir(), "Camera").getPath() + "/");
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(null));
        // Only create() is run; an activity in that state is enough to bind the service to.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PictureProcessor.instance().bind(activity);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return PictureProcessor.instance().isServiceExists();
            }
        });
        mPresenter = new PreeditFinishPresenter(new RecordingView(), new IEventPoster() {
            @Override
            public void post(Object event) {
                mPosted.add(event);
            }
        }, new NoAdv(), new NoAdv(), null);
    }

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

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Starts the save first, so the request is already running when the presenter receives it.
     */
    private void showSaving(byte[] data) {
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(64, 48), ClipInfo.NONE_CLIP);
        PictureProcessRequest request = new PictureProcessRequest(info, data, null, null);
        PictureProcessor.instance().makeAndSave(request);
        mPresenter.showWithData(info, request);
    }

    @Test
    public void aFailedSaveOffersFeedback() throws Exception {
        showSaving("not a picture".getBytes());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return mCalls.contains("status 1");
            }
        });
        assertTrue(mCalls.contains("feedback"));
    }

    private static class NoAdv implements IAdvProvider {
        @Override
        public void preload() {
        }

        @Override
        public void load(IAdvLoadListener listener) {
        }
    }

    /**
     * Records calls in mCalls instead of drawing, and answers questions from the same log.
     */
    private class RecordingView implements PreeditFinishMvpContract.View {
        @Override
        public void setPresenter(PreeditFinishMvpContract.Presenter presenter) {
        }

        @Override
        public boolean isShowing() {
            // Once "hide" is logged this stays false, even if show is called again later.
            return mCalls.contains("show") && !mCalls.contains("hide");
        }

        @Override
        public void show() {
            mCalls.add("show");
            // Asking the presenter for the save status here means states reached after showing are
            // still logged.
            mPresenter.updateSaveStatus();
        }

        @Override
        public void hide() {
            mCalls.add("hide");
        }

        @Override
        public void showShareMsg(ShareSite shareSite, boolean isSuccess, boolean hasShareApp) {
        }

        @Override
        public void gotoAlbumToGetImage(String effectCategory, String effectItem) {
        }

        @Override
        public Context getActivityContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void setSaveAlbumString(int textResId, int state) {
            // Only the state number is logged; the text resource is ignored.
            mCalls.add("status " + state);
        }

        @Override
        public void changeViewMode(boolean isShowAdv) {
        }

        @Override
        public void showRateGuideFeedbackTip() {
        }

        @Override
        public void showRateGuideBtn() {
        }

        @Override
        public void hideRateGuideBtn(boolean animate, Animator.AnimatorListener listener) {
        }

        @Override
        public void showAdv(IAdvData data) {
        }

        @Override
        public boolean isForceShowAdv() {
            // Always true, so the view never rules out an ad on its own account.
            return true;
        }

        @Override
        public void showFeedbackView() {
            mCalls.add("feedback");
        }

        @Override
        public void showShareFriendTip() {
        }
    }
}
