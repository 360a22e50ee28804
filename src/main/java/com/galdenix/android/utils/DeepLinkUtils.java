package com.galdenix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a deep link to the app's own activity that handles it.
 */
public final class DeepLinkUtils {
    public static boolean handleDeepLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
