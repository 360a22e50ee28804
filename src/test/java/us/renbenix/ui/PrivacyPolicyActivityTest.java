/*
 * Starts PrivacyPolicyActivity under Robolectric and checks that its WebView was pointed at the
 * bundled asset, which exists and contains a body tag. It then drives the consent icons: each
 * click on icon_layout swaps which of iv_agree and iv_disagree is visible, while clicking button
 * changes neither the icons nor whether the activity is finishing.
 */
package us.renbenix.ui;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import us.renbenix.advsdk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void showsBundledPageAndTogglesAgreeDisagree() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        // Robolectric's WebView shadow records the last URL given to loadUrl and renders nothing.
        // This line checks only the request, so the asset's content is read separately below.
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/ad_privacy.html", url);
        try (InputStream in = activity.getAssets().open("ad_privacy.html")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<body>"));
        }

        View agree = activity.findViewById(R.id.iv_agree);
        View disagree = activity.findViewById(R.id.iv_disagree);
        // The page opens with agree shown and disagree hidden. INVISIBLE, unlike GONE, keeps both
        // icons' space in the layout.
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.INVISIBLE, disagree.getVisibility());

        // One click on icon_layout swaps the two icons. The second click below restores the
        // opening state, so the toggle has exactly two states.
        activity.findViewById(R.id.icon_layout).performClick();
        assertEquals(View.INVISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, disagree.getVisibility());

        // The button records nothing and leaves the page open with the choice shown.
        activity.findViewById(R.id.button).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, disagree.getVisibility());

        activity.findViewById(R.id.icon_layout).performClick();
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.INVISIBLE, disagree.getVisibility());
    }
}
