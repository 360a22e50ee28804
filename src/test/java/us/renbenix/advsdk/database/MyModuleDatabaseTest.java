package us.renbenix.advsdk.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyModuleDatabaseTest {

    @Test
    public void valuesOutliveTheInstanceAndAWrongTypeReadsAsTheDefault() {
        MyModuleDatabase first = new MyModuleDatabase(RuntimeEnvironment.getApplication());
        first.putLong("shows", 12L);
        first.putString("name", "icecream");

        MyModuleDatabase second = new MyModuleDatabase(RuntimeEnvironment.getApplication());
        assertEquals(12L, second.getLong("shows", 0));
        assertEquals("icecream", second.getString("name", null));
        assertEquals(7, second.getInt("name", 7));
        assertEquals(3, second.getInt("missing", 3));
    }
}
