/*
 * Checks that the preference store returns the caller's default for unset keys and false for a
 * boolean read with no default. It also checks that values put before a second init on the same
 * application are read back after it.
 */
package us.renbenix.common.tinypref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TinyPrefTest {

    @Test
    public void valuesSurviveAReopen() {
        TinyPref.init(RuntimeEnvironment.getApplication());
        TinyPref pref = TinyPref.getInstance();
        assertFalse(pref.getBoolean("flag"));
        assertTrue(pref.getBoolean("flag", true));
        assertEquals(5, pref.getInt("count", 5));

        pref.putBoolean("flag", true);
        pref.putInt("count", 3);
        // The second init stands in for a reopen: the reads after it must find the values put
        // before it.
        TinyPref.init(RuntimeEnvironment.getApplication());
        assertTrue(TinyPref.getInstance().getBoolean("flag"));
        assertEquals(3, TinyPref.getInstance().getInt("count", 0));
    }
}
