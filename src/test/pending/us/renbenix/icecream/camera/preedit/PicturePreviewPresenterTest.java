package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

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
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.data.IAdvData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview presenter over the picture pipeline on the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewPresenterTest {

    private final List<Object> mPosted = new ArrayList<>();
    private final RecordingView mView = new RecordingView();
    private PicturePreviewPresenter mPresenter;
    private PictureInfo mInfo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.init(app);
        TinyPref.init(app);
        StorageUtils.getInstance().setPictureSaveDir(new File(app.getExternalCacheDir(), "Camera").getPath() + "/");
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        PGEffectManager.getInstance().load(app);
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PictureProcessor.instance().bind(activity);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return PictureProcessor.instance().isServiceExists();
            }
        });
        mPresenter = new PicturePreviewPresenter(mView, new IEventPoster() {
            @Override
            public void post(Object event) {
                mPosted.add(event);
            }
        });
        mInfo = PictureInfo.create(System.currentTimeMillis(), new PictureSize(64, 48), ClipInfo.NONE_CLIP)
                .setEffectKey("vsco", "vsco1");
        mPresenter.showWithData(mInfo, true, jpeg(), false, null, null);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return mView.showing;
            }
        });
        assertTrue(mPosted.get(0) instanceof CameraEventContract.HideCameraEvent);
        mPosted.clear();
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

    @Test
    public void saveOpensTheResultPageAndSavesThePicture() throws Exception {
        assertEquals(64, mView.previewWidth);
        mPresenter.save();
        assertFalse(mView.showing);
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
    public void discardReturnsToTheCamera() {
        mPresenter.discard();
        assertFalse(mView.showing);
        assertEquals(1, mPosted.size());
        assertTrue(mPosted.get(0) instanceof CameraEventContract.ShowCameraEvent);
    }

    @Test
    public void aCaptureIntentGetsThePictureBack() throws Exception {
        mPresenter.handleCaptureIntent(RuntimeEnvironment.getApplication().getContentResolver(),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return mView.intentResult != null;
            }
        });
        Bitmap bitmap = mView.intentResult.getParcelableExtra("data");
        assertEquals(64, bitmap.getWidth());
    }

    private static class RecordingView implements PicturePreviewMvpContract.View {
        boolean showing;
        int previewWidth;
        Intent intentResult;

        @Override
        public void setPresenter(PicturePreviewMvpContract.Presenter presenter) {
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void show(Bitmap previewBm, boolean skinModeOn) {
            showing = true;
        }

        @Override
        public void hide() {
            showing = false;
        }

        @Override
        public void setPreviewSize(boolean clipTop, int previewWidth, int previewHeight) {
            this.previewWidth = previewWidth;
        }

        @Override
        public void setInstaSize(boolean show, int color) {
        }

        @Override
        public void setEffectList(List<EffectCategory> categoryList, EffectCategory category, EffectItem item) {
        }

        @Override
        public void setWaterMarkList(List<WaterMark> list) {
        }

        @Override
        public void setWaterMark(WaterMark waterMark) {
        }

        @Override
        public void toggleWaterMark() {
        }

        @Override
        public void setIntentResult(Intent intent) {
            intentResult = intent;
        }

        @Override
        public void setBlurImage(Bitmap bitmap) {
        }

        @Override
        public void statisticsFrom(boolean fromGallery, boolean fromFrontCam) {
        }

        @Override
        public Context getActivityContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void setPreviewBm(Bitmap bm) {
        }

        @Override
        public void setOrgBm(Bitmap bm) {
        }

        @Override
        public void setEffectStrengthSeekBarProgress(int progress) {
        }

        @Override
        public void setEffectViewStrength(float alpha) {
        }

        @Override
        public void fadeOutMask() {
        }

        @Override
        public void showEffectStrengthSeekBar() {
        }

        @Override
        public void hideEffectStrengthSeekBar() {
        }

        @Override
        public void setUserVisible(boolean visible) {
        }

        @Override
        public void showAdv(IAdvData data) {
        }
    }
}
