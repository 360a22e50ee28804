/*
 * Builds an ACTION_SEND intent with the shared text and the MIME type from ShareDialogOptions,
 * wraps it in a system chooser, starts it and then tells the listener.
 */
package us.renbenix.pgshare.commons;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import us.renbenix.share.core.PGShareInfo;

/**
 * Shares through the system's chooser of ACTION_SEND targets.
 */
public final class PGShareDialogUtils {

    /**
     * Told once the chooser is up, with the intent it offers.
     */
    public interface OnShareListener {
        void onShare(Intent sendIntent);
    }

    private PGShareDialogUtils() {
    }

    /**
     * Nothing happens when no app can take the share.
     */
    public static void shareWithDialog(ShareDialogOptions options, Context context, PGShareInfo shareInfo,
                                          OnShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        // Taken from the options; with no withActionSend call it is null.
        send.setType(options.actionSendMimeType);
        send.putExtra(Intent.EXTRA_TEXT, shareInfo.getText());
        // A null title leaves the chooser's heading to the system.
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // Returns before the listener, so onShare is called only when the chooser actually
            // started.
            return;
        }
        if (listener != null) {
            // Gets the inner send intent, not the chooser.
            listener.onShare(send);
        }
    }
}
