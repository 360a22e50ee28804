/*
 * Checks the StatisticRecordProvider content provider, which keeps each inserted record as a file
 * in the statistic folder under the app cache. Insert stores one record. Query lists each file as
 * its name and first line, and can be repeated. Delete takes a file name as the selection and
 * returns 1 when it removed the file, otherwise -1.
 */
package com.galdenix.android.statistic;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticRecordProviderTest {

    @Test
    public void storesListsAndDeletesRecordsOnlyInsideItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".StatisticRecordProvider");
        ContentValues values = new ContentValues();
        values.put("key_data", "{\"a\":1}\nsecond line");
        resolver.insert(uri, values);

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String name = cursor.getString(0);
        // Column 0 is the file name and column 1 is the stored text up to its first line break, so
        // "second line" is left out.
        assertEquals("{\"a\":1}", cursor.getString(1));
        File record = new File(app.getCacheDir(), "statistic/" + name);
        assertTrue(record.exists());
        cursor.close();
        // A second query returns the record again, so querying does not consume it.
        Cursor again = resolver.query(uri, null, null, null, null);
        assertEquals(1, again.getCount());
        again.close();

        new File(app.getCacheDir(), "other").createNewFile();
        // A name that leads out of the folder is refused with -1, and the file outside the folder
        // is left in place.
        assertEquals(-1, resolver.delete(uri, "../other", null));
        assertTrue(new File(app.getCacheDir(), "other").exists());
        assertEquals(1, resolver.delete(uri, name, null));
        assertFalse(record.exists());
        // Deleting the same name a second time gives -1, since the file is already gone.
        assertEquals(-1, resolver.delete(uri, name, null));
    }
}
