package us.renbenix.icecream.camera.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import us.renbenix.common.log.L;

/**
 * Opens the mail app with a feedback mail to the app's feedback address.
 */
public class FeedbackHelper {

    private static final String FEEDBACK_MAIL = "mailto:feedback@mail.example";

    /**
     * @param subject the mail's subject, or null for none
     * @param text    the mail's text, or null for none
     */
    public static void feedback(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(FEEDBACK_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.w(e);
        }
    }
}
