/*
 * Shows FeedbackDialogFragment over a plain FragmentActivity and clicks its three buttons in turn.
 * The mail button starts a mailto SENDTO intent, the store button starts a VIEW intent whose link
 * contains the app's package name, and the close button dismisses the dialog.
 * getNextStartedActivity consumes each intent, so every check sees only the intent from the click
 * just before it.
 */
package us.renbenix.icecream.camera.feedback;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import us.renbenix.icecream.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogFragmentTest {

    @Test
    public void mailsTheFeedbackOrOpensTheStore() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "feedback");
        // executePendingTransactions makes show take effect now, so the dialog's view exists
        // before the clicks.
        activity.getSupportFragmentManager().executePendingTransactions();

        dialog.getView().findViewById(R.id.send_to_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // Idling between clicks lets work posted by the previous click run first.
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.feedback_to_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains(activity.getPackageName()));

        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.dialog_close).performClick();
        ShadowLooper.idleMainLooper();
        // Dismissal is a fragment transaction, so pending ones are run before checking that the
        // dialog is no longer added.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
