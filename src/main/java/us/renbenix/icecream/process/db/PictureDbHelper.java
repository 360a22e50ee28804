/*
 * Keeps one shared handle on the picture-processing table and wraps inserts, state updates and two
 * queries over it. The first call to instance() opens the database under the picture sandbox root,
 * using the schema and upgrade steps from PictureDbStore. It then binds a typed table model that
 * maps rows to PictureProcessInfo objects. Rows are found by their takenTime for updates and by
 * processState for reads.
 */
package us.renbenix.icecream.process.db;

import android.content.ContentValues;

import java.util.List;

import us.renbenix.common.db.DbDataBase;
import us.renbenix.common.db.DbTemplateTableModel;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureProcessInfo;

public class PictureDbHelper {

    private static PictureDbHelper sInstance;
    private DbTemplateTableModel<PictureProcessInfo> mDbPictureTable;

    private PictureDbHelper() {
        // Any exception thrown by init() is dropped here, so the table model is still built
        // whether or not the database opened.
        DbDataBase manager = new DbDataBase(StorageUtils.getInstance().getPictureSandBoxRootPath(), PictureDbStore.PICTURE_DB);
        try {
            manager.init();
        } catch (Exception e) {
        }
        mDbPictureTable = new DbTemplateTableModel<>(PictureDbStore.PICTURE_TABLE, manager, PictureProcessInfo.class);
    }

    /**
     * The null check is repeated inside the lock, so two threads racing on the first call build
     * only one helper.
     */
    public static PictureDbHelper instance() {
        if (sInstance == null) {
            synchronized (PictureDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new PictureDbHelper();
                }
            }
        }
        return sInstance;
    }

    public boolean insertPictureProcess(PictureProcessInfo pictureProcessInfo) {
        // The table model's insert result is read as a row id, so any value of zero or more counts
        // as success.
        return mDbPictureTable.insert(pictureProcessInfo) >= 0;
    }

    public boolean updatePictureProcessState(long time, int orientation, int state, int duration) {
        ContentValues values = new ContentValues();
        values.put("orientation", orientation);
        values.put("processState", state);
        values.put("processDuration", duration);
        // Every row whose takenTime equals the given time gets the same three values.
        return mDbPictureTable.update(values, "takenTime = ?", new String[]{String.valueOf(time)});
    }

    public PictureProcessInfo getLastPicture() {
        // The limit clause rides on the order argument, so the query yields at most one row: the
        // processState 1 row with the highest _id, or null if there is none.
        List<PictureProcessInfo> r = mDbPictureTable.get("processState = '1'", null, "_id DESC LIMIT 0,1");
        if (r != null && r.size() > 0) {
            return r.get(0);
        }
        return null;
    }

    public List<PictureProcessInfo> getUnFinishedProcess() {
        return mDbPictureTable.get("processState = ?", new String[]{"0"}, null);
    }
}
