/*
 * Opens and versions one SQLite file of a DbDefinition. init() creates the tables for a new file
 * or runs the upgrade steps for an older one, all in one transaction. getDatabase hands out the
 * connection only after that has succeeded.
 */
package us.renbenix.common.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens a database file of a DbDefinition in a folder: a new file gets the tables, an older
 * version is brought up by the definition's upgrade steps.
 */
public class DbDataBase {

    private final String mDir;
    private final DbDefinition mDefinition;
    private SQLiteDatabase mDatabase;

    public DbDataBase(String dir, DbDefinition definition) {
        mDir = dir;
        mDefinition = definition;
    }

    /**
     * Synchronized and returns early once the file is open, so repeated calls open it only once.
     */
    public synchronized void init() throws Exception {
        if (mDatabase != null) {
            return;
        }
        File dir = new File(mDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + mDir);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, mDefinition.name), null);
        // SQLite reports 0 for a file whose version was never set.
        int oldVersion = db.getVersion();
        if (oldVersion != mDefinition.version) {
            db.beginTransaction();
            try {
                if (oldVersion == 0) {
                    for (DbTableDefinition table : mDefinition.tables) {
                        db.execSQL(table.createSql());
                    }
                } else {
                    for (DbUpgradeDefinition upgrade : mDefinition.upgrades) {
                        // Runs the steps whose range lies within oldVersion..version, in list
                        // order. Going from 2 to 4, the steps 2→3 and 3→4 run, but 1→2 does not.
                        if (upgrade.fromVersion >= oldVersion && upgrade.toVersion <= mDefinition.version) {
                            for (String sql : upgrade.sql) {
                                db.execSQL(sql);
                            }
                        }
                    }
                }
                // Done inside the transaction, so a failing statement rolls back both the schema
                // and the version, and the exception leaves init.
                db.setVersion(mDefinition.version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Set only after success, so a failed init can be retried.
        mDatabase = db;
    }

    SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            throw new IllegalStateException("Database not open: " + mDefinition.name);
        }
        return mDatabase;
    }
}
