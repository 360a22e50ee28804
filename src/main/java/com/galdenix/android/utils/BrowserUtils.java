package com.galdenix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdenix.android.TDLog;

public class BrowserUtils {

    /**
     * Hands the url to the app that views it (the system browser for web urls), in a new task.
     */
    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            TDLog.e("open in browser failed: " + url, e);
        }
    }
}
