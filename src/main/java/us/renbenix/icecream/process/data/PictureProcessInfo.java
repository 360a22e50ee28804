/*
 * Row type for the picture table, holding a picture's capture and processing settings as flat
 * public fields along with a process state and duration. The second constructor flattens a
 * PictureInfo, splitting its size and clip into separate columns. PictureInfo.unPack rebuilds a
 * PictureInfo from these columns, except for processState, processDuration and _id.
 */
package us.renbenix.icecream.process.data;

import us.renbenix.common.db.annotation.DbColumn;
import us.renbenix.common.db.annotation.DbPrimaryKey;
import us.renbenix.common.db.annotation.DbTable;

@DbTable(tableName = "picture")
public class PictureProcessInfo {

    public static final int ITEM_STATE_EDITING = 0;
    public static final int ITEM_STATE_FINISHED = 1;
    public static final int ITEM_STATE_BROKEN = 2;

    @DbColumn
    @DbPrimaryKey
    public int _id = -1;
    @DbColumn
    public long takenTime;
    @DbColumn
    public String savePath;
    @DbColumn
    public int orientation;
    @DbColumn
    public String effectKey;
    @DbColumn
    public int width;
    @DbColumn
    public int height;
    /**
     * Defaults to ITEM_STATE_EDITING, one of the three ITEM_STATE values declared above.
     */
    @DbColumn
    public int processState = ITEM_STATE_EDITING;
    @DbColumn
    public int processDuration;
    @DbColumn
    public float topClip;
    @DbColumn
    public float bottomClip;
    @DbColumn
    public boolean isHorizontalFlip;
    @DbColumn
    public int sensorOrientation;
    @DbColumn
    public int effectFilterStrength;
    @DbColumn
    public String mimeType;

    public PictureProcessInfo() {
    }

    /**
     * Copies the PictureInfo fields that have columns; processDuration stays 0 and _id stays -1.
     */
    public PictureProcessInfo(PictureInfo pictureInfo, int processState) {
        takenTime = pictureInfo.getTakenTime();
        savePath = pictureInfo.getSavePath();
        orientation = pictureInfo.getOrientation();
        effectKey = pictureInfo.getEffectKey();
        width = pictureInfo.getPictureSize().getWidth();
        height = pictureInfo.getPictureSize().getHeight();
        topClip = pictureInfo.getClip().getTopClip();
        bottomClip = pictureInfo.getClip().getBottomClip();
        isHorizontalFlip = pictureInfo.isHorizontalFlip();
        sensorOrientation = pictureInfo.getSensorOrientation();
        effectFilterStrength = pictureInfo.getEffectFilterStrength();
        mimeType = pictureInfo.getMimeType();
        this.processState = processState;
    }
}
