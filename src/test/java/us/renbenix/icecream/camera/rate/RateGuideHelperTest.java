/*
 * Tests RateGuideHelper's counting rule, whose counts are kept through TinyPref, and its dialog
 * flow. The static checks feed markEnterRatePage calls and watch isShowRateBtn. The dialog tests
 * start a helper on an activity, click buttons in the latest dialog and record each outcome passed
 * to the end listener in ends.
 */
package us.renbenix.icecream.camera.rate;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.icecream.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateGuideHelperTest {

    /**
     * One entry per onRateGuideEnd call, holding its completed flag.
     */
    private final List<Boolean> ends = new ArrayList<>();

    @Before
    public void setUp() {
        // Initialised before any counter is read or written.
        TinyPref.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rateButtonShowsAfterFourEntriesAndAtMostThreeTimes() {
        for (int i = 0; i < 4; i++) {
            assertFalse(RateGuideHelper.isShowRateBtn());
            RateGuideHelper.markEnterRatePage(false, false);
        }
        for (int i = 0; i < 3; i++) {
            assertTrue(RateGuideHelper.isShowRateBtn());
            RateGuideHelper.markEnterRatePage(true, false);
        }
        assertFalse(RateGuideHelper.isShowRateBtn());
    }

    @Test
    public void feedbackEndsTheRateButtonForGood() {
        for (int i = 0; i < 4; i++) {
            RateGuideHelper.markEnterRatePage(false, false);
        }
        RateGuideHelper.markEnterRatePage(false, true);
        assertFalse(RateGuideHelper.isShowRateBtn());
    }

    private TextView button(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * The listener is registered before start, and the looper is stepped so the dialog is up when
     * this returns.
     */
    private RateGuideHelper start(Activity activity) {
        RateGuideHelper helper = new RateGuideHelper(activity);
        helper.setOnRateGuideEndListener(new RateGuideHelper.OnRateGuideEndListener() {
            @Override
            public void onRateGuideEnd(boolean completed) {
                ends.add(completed);
            }
        });
        helper.start();
        ShadowLooper.idleMainLooper();
        return helper;
    }

    @Test
    public void lovingItLeadsToTheStore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RateGuideHelper helper = start(activity);
        assertEquals(activity.getString(R.string.rate_love_content), button(R.id.content_tv).getText().toString());

        button(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.rate_star_content), button(R.id.content_tv).getText().toString());
        button(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(helper.isHasBeenInteractive());
        assertEquals(1, ends.size());
        assertTrue(ends.get(0));
    }

    @Test
    public void notLovingItWithoutAMailAppEndsTheGuide() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        start(activity);
        button(R.id.later).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ends.size());
        assertTrue(ends.get(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
