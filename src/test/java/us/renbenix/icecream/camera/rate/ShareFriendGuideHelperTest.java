/*
 * Checks that shareToFriend opens a chooser around a plain-text message carrying the app's store
 * link.
 */
package us.renbenix.icecream.camera.rate;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendGuideHelperTest {

    @Test
    public void invitesWithTheStoreLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareFriendGuideHelper.shareToFriend(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }
}
