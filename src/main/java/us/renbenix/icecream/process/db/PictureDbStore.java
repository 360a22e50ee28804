/*
 * Describes the picture database: its file name, schema version, the table built from
 * PictureProcessInfo's fields, and the steps that move older files up to version 3.
 * PictureDbHelper passes PICTURE_DB in when it opens the database.
 */
package us.renbenix.icecream.process.db;

import us.renbenix.common.db.DbDefinition;
import us.renbenix.common.db.DbTableDefinition;
import us.renbenix.common.db.DbTableGenerator;
import us.renbenix.common.db.DbUpgradeDefinition;
import us.renbenix.icecream.process.data.PictureProcessInfo;

class PictureDbStore {
    static final String DB_NAME = "picture.db";
    /**
     * The builder below passes a literal 3 rather than this constant, so a version bump must
     * change both.
     */
    static final int DB_VERSION = 3;

    static final DbTableDefinition PICTURE_TABLE = DbTableGenerator.generate(PictureProcessInfo.class);

    /**
     * Each step covers one version gap, so a version 1 file runs both steps in turn to reach
     * version 3. The new numeric columns default to 0, which gives rows already stored a value.
     */
    private static DbUpgradeDefinition DB_1_2 = new DbUpgradeDefinition.Builder().fromVersion(1).toVersion(2).sql(
            new String[]{"ALTER TABLE 'picture' add 'topClip' REAL DEFAULT (0)",
                    "ALTER TABLE 'picture' add 'bottomClip' REAL DEFAULT (0)",
                    "ALTER TABLE 'picture' add 'isHorizontalFlip' INTEGER DEFAULT (0)",
                    "ALTER TABLE 'picture' add 'sensorOrientation' INTEGER DEFAULT (0)",
                    "ALTER TABLE 'picture' add 'effectSkinSoftenStrength' INTEGER DEFAULT (0)",
                    "ALTER TABLE 'picture' add 'effectFilterStrength' INTEGER DEFAULT (0)"}).build();

    /**
     * The mimeType column has no default, so rows written before this step hold NULL there.
     */
    private static DbUpgradeDefinition DB_2_3 = new DbUpgradeDefinition.Builder().fromVersion(2).toVersion(3).sql(
            new String[]{"ALTER TABLE 'picture' add 'mimeType' VARCHAR(300)"}).build();

    static final DbDefinition PICTURE_DB = new DbDefinition.Builder().version(3).name(DB_NAME).table(PICTURE_TABLE).upgrade(DB_1_2).upgrade(DB_2_3).build();
}
