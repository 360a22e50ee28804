/*
 * Runs the picture pipeline end to end under Robolectric in three cases. The first is a direct
 * RealPictureProcessor save that succeeds, and the second is one whose input bytes are not a
 * picture. The third uses the bound PictureProcessService to make effect previews. Work finishes
 * off the test thread, so each test polls with waitFor, which also drains the main looper where
 * listener calls and local broadcasts are delivered. setUp sends saved pictures into the app's
 * external cache, clears the database helper singleton, and records the two broadcast actions.
 * Results are checked against listener events, broadcasts, the saved file and the picture table.
 */
package us.renbenix.icecream.process;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.icecream.process.db.PictureDbHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture pipeline on the stand-in engine library (target/native/libPGHelixEngine.so).
 */
@RunWith(RobolectricTestRunner.class)
public class PictureProcessorTest {

    private Application mApp;
    /**
     * Actions of received local broadcasts, in arrival order.
     */
    private final List<String> mBroadcasts = new ArrayList<>();
    /**
     * "success" or "fail" from request and preview listeners, in call order.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        StorageUtils.init(mApp);
        // Saved pictures go into a Camera folder under the app's external cache, so no test writes
        // outside its own sandbox.
        StorageUtils.getInstance().setPictureSaveDir(new File(mApp.getExternalCacheDir(), "Camera").getPath() + "/");
        // Clearing the singleton first makes the next PictureDbHelper.instance() call open
        // picture.db under this test's folders.
        resetDbHelper();
        // The receiver is registered with LocalBroadcastManager, so it sees only broadcasts sent
        // through that manager in this process.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("ACTION_PICTURE_PROCESS_SUCCESS");
        filter.addAction("ACTION_PICTURE_PROCESS_SERVICE_BOUND");
        LocalBroadcastManager.getInstance(mApp).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again after the test, so a helper bound to this test's folder is not reused by
        // the next one.
        resetDbHelper();
    }

    /**
     * Each test has its own files folder; the helper must open picture.db there.
     */
    private static void resetDbHelper() throws Exception {
        // Depends on a private static field named sInstance; if it is renamed, getDeclaredField
        // throws and every test fails in setUp.
        Field field = PictureDbHelper.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Encodes a blank RGB image of the given size as JPEG through ImageIO, so the input is a real,
     * decodable picture.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Polls the condition, checking it before each wait, so a condition that already holds returns
     * at once. Each round idles the main looper and sleeps 10 ms, and the test fails with "timed
     * out" after about 20 s.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private PictureProcessRequest request(long takenTime, byte[] data) {
        // The size of 64x48 with no clip matches jpeg(64, 48) in the success test; the effect key
        // set here is read back from the table there.
        PictureInfo info = PictureInfo.create(takenTime, new PictureSize(64, 48), ClipInfo.NONE_CLIP)
                .setEffectKey("vsco", "vsco1").setEffectFilterStrength(70);
        // The listener appends to mEvents; the third argument is passed as null.
        return new PictureProcessRequest(info, data, null, new PictureProcessRequest.ProcessListener() {
            @Override
            public void onProcessSuccess() {
                mEvents.add("success");
            }

            @Override
            public void onProcessFail() {
                mEvents.add("fail");
            }
        });
    }

    /**
     * Reads processState straight from picture.db with a raw query instead of through the helper,
     * so the value is what reached the file. It asserts that a row with that takenTime exists. The
     * cursor closes through try-with-resources before the database closes in finally.
     */
    private int processState(long takenTime) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StorageUtils.getInstance().getPictureSandBoxRootPath() + "picture.db",
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT processState FROM picture WHERE takenTime = ?",
                new String[]{String.valueOf(takenTime)})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void makeAndSaveWritesThePictureAndFinishesItsRow() throws Exception {
        RealPictureProcessor processor = new RealPictureProcessor(mApp);
        byte[] data = jpeg(64, 48);
        // A fixed capture time keys both the table row and the save path.
        long takenTime = 1765800000000L;
        processor.makeAndSave(request(takenTime, data));
        // Waits for both the listener event and the broadcast, since they are delivered
        // separately.
        waitFor(() -> !mEvents.isEmpty() && !mBroadcasts.isEmpty());

        assertEquals("[success]", mEvents.toString());
        assertEquals("[ACTION_PICTURE_PROCESS_SUCCESS]", mBroadcasts.toString());
        File saved = new File(StorageUtils.getInstance().getPictureSavePath(takenTime));
        // As asserted here, the saved file holds exactly the input bytes.
        assertArrayEquals(data, java.nio.file.Files.readAllBytes(saved.toPath()));
        PictureProcessInfo row = PictureDbHelper.instance().getLastPicture();
        assertEquals(takenTime, row.takenTime);
        assertEquals(saved.getPath(), row.savePath);
        assertEquals("vsco1", row.effectKey);
        assertEquals(PictureProcessInfo.ITEM_STATE_FINISHED, row.processState);
        // A non-empty last-thumbnail file is also written as part of the save.
        assertTrue(new File(StorageUtils.getInstance().getPictureLastThumbnailFile()).length() > 0);
        // No save is still counted as running once success has been reported.
        assertEquals(0, processor.getSaveProcessingCount());
    }

    @Test
    public void engineFailureReportsProcessFailAndMarksTheRowBroken() throws Exception {
        RealPictureProcessor processor = new RealPictureProcessor(mApp);
        long takenTime = 1765800001000L;
        // Bytes that are not an image make the request fail.
        PictureProcessRequest bean = request(takenTime, "not a picture".getBytes());
        processor.makeAndSave(bean);
        waitFor(() -> !mEvents.isEmpty());
        // One more idle after the fail event lets anything queued behind it run, so the
        // empty-broadcast check below is not made too early.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[fail]", mEvents.toString());
        assertTrue(mBroadcasts.isEmpty());
        assertEquals(PictureProcessRequest.State.fail, bean.getProcessState());
        assertEquals(PictureProcessInfo.ITEM_STATE_BROKEN, processState(takenTime));
        // The process log still records the save step as done, although the request as a whole
        // failed.
        assertTrue(bean.getProcessLog().contains("SaveProcessStep done"));
    }

    @Test
    public void boundServiceMakesOnePreviewPerEffect() throws Exception {
        // The created service's binder is registered with the shadow application, so binding to
        // that component returns it in this process.
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, PictureProcessService.class), service.onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // start, then bind; waitFor holds until the processor sees the service, and exactly one
        // bound broadcast must have arrived.
        PictureProcessor.instance().start(activity);
        PictureProcessor.instance().bind(activity);
        waitFor(() -> PictureProcessor.instance().isServiceExists());
        assertEquals("[ACTION_PICTURE_PROCESS_SERVICE_BOUND]", mBroadcasts.toString());

        // TinyPref and the effect manager are set up only after binding; the effect categories
        // come from EffectTable.
        TinyPref.init(mApp);
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        PGEffectManager.getInstance().load(mApp);
        final List<EffectItem> made = new ArrayList<>();
        final List<EffectItem> big = new ArrayList<>();
        // onItemMake checks each reported path against the item's own image path. makeVipBigPhoto
        // passes its bitmap on to makeVipBigPreviewAndSave, so the big preview files checked below
        // exist only because this listener saves them.
        PictureProcessor.instance().makeSmallPreviewAndSave(mApp, PGEffectManager.getInstance().getEffectCategories(),
                null, new ISmallPreviewItemMakeListener() {
                    @Override
                    public void onItemMake(EffectItem item, String path) {
                        assertEquals(item.getImgPath(mApp), path);
                        made.add(item);
                    }

                    @Override
                    public void onSuccess() {
                        mEvents.add("success");
                    }

                    @Override
                    public void onFail() {
                        mEvents.add("fail");
                    }

                    @Override
                    public void makeVipBigPhoto(Bitmap bitmap, EffectItem item) {
                        big.add(item);
                        PictureProcessor.instance().makeVipBigPreviewAndSave(bitmap, item, mApp);
                    }
                });
        // Waits for onSuccess or onFail; the assertion then requires success.
        waitFor(() -> !mEvents.isEmpty());

        assertEquals("[success]", mEvents.toString());
        // Every item of every category must have been made with a non-empty image file. Items in
        // VIP categories, and only those, must have had a big photo requested and written.
        int items = 0;
        for (EffectCategory category : PGEffectManager.getInstance().getEffectCategories()) {
            for (EffectItem item : category.getEffectItems()) {
                items++;
                assertTrue(made.contains(item));
                assertTrue(item.key, new File(item.getImgPath(mApp)).length() > 0);
                assertEquals(EffectTable.isVipFilter(category.key), big.contains(item));
                assertEquals(EffectTable.isVipFilter(category.key), new File(item.getVipBigImgPath(mApp)).exists());
            }
        }
        // Together with the contains checks, equal counts mean no item was made twice and none
        // outside the categories.
        assertEquals(items, made.size());
        // At least one category is a VIP one, so the big-preview path actually ran.
        assertFalse(big.isEmpty());
        // Unbind comes before stop; after stop the processor no longer reports a service.
        PictureProcessor.instance().unBind(activity);
        PictureProcessor.instance().stop();
        assertFalse(PictureProcessor.instance().isServiceExists());
        // The service is stopped from the pipeline's thread; wait, so it doesn't land in another test.
        waitFor(() -> shadowOf(mApp).getNextStoppedService() != null);
    }
}
