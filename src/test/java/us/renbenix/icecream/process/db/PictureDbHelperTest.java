/*
 * Checks the picture table through PictureDbHelper, and its schema upgrade through the generic
 * DbDataBase and DbTemplateTableModel. The first test inserts two rows, moves them to finished,
 * and reads back the latest. The second builds a version 1 file by hand and lets the database
 * layer upgrade it when it opens.
 */
package us.renbenix.icecream.process.db;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import us.renbenix.common.db.DbDataBase;
import us.renbenix.common.db.DbTemplateTableModel;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureProcessInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureDbHelperTest {

    /**
     * Fixed values except time and MIME type; the save path is built from the time. A non-zero
     * topClip and a set flip let the tests see those columns round-trip.
     */
    private static PictureProcessInfo picture(long takenTime, String mimeType) {
        PictureProcessInfo info = new PictureProcessInfo();
        info.takenTime = takenTime;
        info.savePath = "/sdcard/DCIM/Camera/" + takenTime + ".jpg";
        info.effectKey = "vsco1";
        info.width = 4000;
        info.height = 3000;
        info.topClip = 0.25f;
        info.isHorizontalFlip = true;
        info.mimeType = mimeType;
        return info;
    }

    @Test
    public void insertUpdateAndQueryPictures() {
        StorageUtils.init(RuntimeEnvironment.getApplication());
        // On a fresh database, getLastPicture returns null when there are no rows.
        PictureDbHelper db = PictureDbHelper.instance();
        assertNull(db.getLastPicture());

        // Real capture times do not fit in 32 bits; rows are still found by them.
        long first = 1765800000000L;
        long second = first + 1000;
        assertTrue(db.insertPictureProcess(picture(first, "image/jpeg")));
        assertTrue(db.insertPictureProcess(picture(second, "image/png")));
        // Both new rows count as unfinished.
        assertEquals(2, db.getUnFinishedProcess().size());
        // Still null although two rows exist: as shown here, getLastPicture returns only a
        // finished row.
        assertNull(db.getLastPicture());

        // The last argument is read back as processDuration below: 1200 for the first row, 800 for
        // the second.
        assertTrue(db.updatePictureProcessState(first, 90, PictureProcessInfo.ITEM_STATE_FINISHED, 1200));
        assertTrue(db.updatePictureProcessState(second, 0, PictureProcessInfo.ITEM_STATE_FINISHED, 800));
        // With both rows finished, the row with the later takenTime comes back, along with its png
        // type, duration, clip and flip.
        PictureProcessInfo last = db.getLastPicture();
        assertEquals(second, last.takenTime);
        assertEquals("image/png", last.mimeType);
        assertEquals(800, last.processDuration);
        assertEquals(0.25f, last.topClip, 0f);
        assertTrue(last.isHorizontalFlip);
        assertTrue(db.getUnFinishedProcess().isEmpty());

        // A takenTime that matches no row makes the update report false.
        assertTrue(!db.updatePictureProcessState(12345L, 0, PictureProcessInfo.ITEM_STATE_BROKEN, 0));
    }

    @Test
    public void upgradesVersion1DatabaseToVersion3() throws Exception {
        // A separate folder, so the hand-made file does not clash with the picture.db the helper
        // opens.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade");
        dir.mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(new File(dir, PictureDbStore.DB_NAME), null);
        // The version 1 schema has no topClip, bottomClip, isHorizontalFlip or mimeType columns.
        v1.execSQL("CREATE TABLE 'picture' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'takenTime' INTEGER, "
                + "'savePath' VARCHAR(300), 'orientation' INTEGER, 'width' INTEGER, 'height' INTEGER, "
                + "'processState' INTEGER, 'processDuration' INTEGER, 'effectKey' VARCHAR(300))");
        v1.execSQL("INSERT INTO picture (takenTime, savePath, processState, effectKey) VALUES (?, ?, ?, ?)",
                new Object[]{1000L, "/old.jpg", 1, "old"});
        // Marking the file as version 1 makes the open below upgrade it to DB_VERSION.
        v1.setVersion(1);
        v1.close();

        DbDataBase dataBase = new DbDataBase(dir.getAbsolutePath(), PictureDbStore.PICTURE_DB);
        // init opens the file and runs the upgrade before the table model uses it.
        dataBase.init();
        DbTemplateTableModel<PictureProcessInfo> table =
                new DbTemplateTableModel<>(PictureDbStore.PICTURE_TABLE, dataBase, PictureProcessInfo.class);

        // The old row survives the upgrade; columns added by the upgrade read as 0 or null.
        List<PictureProcessInfo> old = table.get(null, null, null);
        assertEquals(1, old.size());
        assertEquals("/old.jpg", old.get(0).savePath);
        assertEquals(0f, old.get(0).bottomClip, 0f);
        assertNull(old.get(0).mimeType);

        // The added columns can be written after the upgrade, and they come back when the row is
        // queried by takenTime.
        assertTrue(table.insert(picture(2000L, "image/jpeg")) > 0);
        PictureProcessInfo added = table.get("takenTime = ?", new String[]{"2000"}, null).get(0);
        assertEquals("image/jpeg", added.mimeType);
        assertTrue(added.isHorizontalFlip);

        SQLiteDatabase check = SQLiteDatabase.openDatabase(new File(dir, PictureDbStore.DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The version stored in the file is now DB_VERSION.
        assertEquals(PictureDbStore.DB_VERSION, check.getVersion());
        check.close();
    }
}
