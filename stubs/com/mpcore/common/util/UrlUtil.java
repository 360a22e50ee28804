/*
 * Stand-in for the com.mpcore offer SDK's UrlUtil (the "bralavo" ad network), which no registry serves.
 * Opener hands a link the in-app browser should not show itself (a non-web scheme such as market:,
 * or a Play Store page) to the app that handles it.
 */
package com.mpcore.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlUtil {

    public static class Opener {

        public static boolean canOpen(String url) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return "play.google.com".equalsIgnoreCase(uri.getHost());
            }
            return scheme != null;
        }

        /** Returns true when an app took the link. */
        public static boolean open(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
