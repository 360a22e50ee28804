/*
 * Drives the VIP purchase screen when no billing service is available. The test clicks through the
 * plan choice, the purchase button and the close button of the pay dialog that the activity shows.
 * The main looper is idled after each step, so posted work such as the toast and the finish has
 * happened before the asserts.
 */
package us.renbenix.icecream.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.renbenix.icecream.R;

@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {

    @Test
    public void withoutBillingTheOfferFailsAndClosingEndsTheScreen() {
        VIPActivity activity = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // Idling lets the dialog fragment that the activity added get attached before it is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VipPayFragment"))
                .getDialog().getWindow().getDecorView();

        // Picking the year plan selects its layout and deselects the month one, so exactly one
        // plan is marked.
        dialog.findViewById(R.id.year_layout).performClick();
        assertTrue(dialog.findViewById(R.id.year_layout).isSelected());
        assertFalse(dialog.findViewById(R.id.month_layout).isSelected());
        dialog.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With billing unavailable, the purchase attempt ends in the billing-unavailable toast and
        // the user stays non-VIP.
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(FilterVipManager.isFilterVip(activity));

        // Closing the dialog also finishes the activity, after the looper runs.
        dialog.findViewById(R.id.quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
