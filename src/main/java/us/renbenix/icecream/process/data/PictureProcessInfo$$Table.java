/*
 * Builds the definition of the picture table that stores PictureProcessInfo rows. Column names
 * match that class's field names, with _id as the auto-increment key, the clip values as real
 * columns and each string column given a size of 300. The long takenTime and boolean
 * isHorizontalFlip are declared as int columns, and isHorizontalFlip defaults to 0.
 */
package us.renbenix.icecream.process.data;

import us.renbenix.common.db.DbTableDefinition;
import us.renbenix.common.db.IDbTableDefinitionGenerator;

/**
 * PictureProcessInfo 对应的 picture 数据表定义
 */
public class PictureProcessInfo$$Table implements IDbTableDefinitionGenerator
{
    @Override
    public DbTableDefinition db() {
        return new DbTableDefinition.Builder()
                .tableName("picture")
                .intColumnPrimaryKeyAutoIncrement("_id", "_id")
                .intColumn("takenTime", "takenTime")
                .stringColumn("savePath", 300, "savePath")
                .intColumn("orientation", "orientation")
                .intColumn("width", "width")
                .intColumn("height", "height")
                .intColumn("processState", "processState")
                .intColumn("processDuration", "processDuration")
                .stringColumn("effectKey", 300, "effectKey")
                .realColumn("topClip", "topClip")
                .realColumn("bottomClip", "bottomClip")
                .intColumnDefault("isHorizontalFlip", "0", "isHorizontalFlip")
                .intColumn("sensorOrientation", "sensorOrientation")
                .intColumn("effectFilterStrength", "effectFilterStrength")
                .stringColumn("mimeType", 300, "mimeType")
                .build();
    }
}
