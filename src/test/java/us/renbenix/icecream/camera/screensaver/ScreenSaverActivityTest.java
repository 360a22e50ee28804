/*
 * Checks that ScreenSaverActivity shows a title containing "90" and that its button finishes the
 * activity.
 */
package us.renbenix.icecream.camera.screensaver;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import us.renbenix.icecream.R;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {

    @Test
    public void showsTheIdleTimeAndTheButtonCloses() {
        ScreenSaverActivity activity = Robolectric.setupActivity(ScreenSaverActivity.class);
        assertTrue(((TextView) activity.findViewById(R.id.screen_saver_title)).getText().toString().contains("90"));
        activity.findViewById(R.id.screen_saver_button).performClick();
        // Runs the work the click posted before checking whether the activity is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
