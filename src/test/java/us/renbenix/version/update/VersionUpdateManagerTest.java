/*
 * Feeds JSON update info to VersionUpdateManager.showDialog on a plain FragmentActivity and finds
 * the dialog by its "update" tag. The tests check the version name and message rows it shows, and
 * a per-version show count that stops the prompt once showCount displays are reached. They also
 * check that update starts the market intent for this package and that outdated or unreadable info
 * shows nothing. getShowCount(activity, "2.0") reads the count back by version name.
 */
package us.renbenix.version.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import naruto.hlf.version_update.R;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateManagerTest {

    private static final String JSON = "{\"updateVersionName\":\"2.0\",\"updateVersionCode\":200,"
            + "\"updateMessage\":[\"Faster start\",\"New filters\"],\"showCount\":2}";

    /**
     * JUnit creates a new instance of the test class for each test method, so each test gets its
     * own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Runs whatever showDialog posted to the main looper, such as a fragment commit that is not
     * immediate, before looking the dialog up. The result is null when no dialog was added.
     */
    private DialogFragment show(String json) {
        VersionUpdateManager.showDialog(activity.getSupportFragmentManager(), activity, json);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void showsTheNewVersionUntilItsShowCountIsReached() {
        DialogFragment dialog = show(JSON);
        View view = dialog.getDialog().getWindow().getDecorView();
        assertEquals("2.0", ((TextView) view.findViewById(R.id.version_name)).getText().toString());
        LinearLayout messages = view.findViewById(R.id.message_layout);
        // There is one row per updateMessage entry, kept in array order, so "New filters" is at
        // index 1.
        assertEquals(2, messages.getChildCount());
        assertEquals("New filters", ((TextView) messages.getChildAt(1).findViewById(R.id.message)).getText().toString());

        // "later" closes the dialog without starting an activity. After idle, no fragment with the
        // tag remains.
        view.findViewById(R.id.later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
        DialogFragment second = show(JSON);
        assertNotNull(second);
        // The count is 2 here: one for the first display and one for the second.
        assertEquals(2, VersionUpdateManager.getShowCount(activity, "2.0"));
        second.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // A third attempt finds the count already equal to showCount (2 of 2), so nothing is
        // added.
        assertNull(show(JSON));
    }

    @Test
    public void updateOpensTheStoreAndEndsThePrompt() {
        DialogFragment dialog = show(JSON);
        dialog.getDialog().getWindow().getDecorView().findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Taking the next started activity also removes it from the shadow's queue.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(2, VersionUpdateManager.getShowCount(activity, "2.0"));
        assertNull(show(JSON));
        // A version not newer than the installed one and unreadable info show nothing.
        assertNull(show(JSON.replace("2.0", "0.1").replace("200", "0")));
        assertNull(show("not json"));
    }
}
