/*
 * Keeps a visit counter per page name in the preferences zalteto_pages.
 */
package com.zalteto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the visits of each page. */
public class PageTracker {
    public static final String GAME_CENTER = "game_center";

    public static void track(Context context, String page) {
        SharedPreferences sp = context.getSharedPreferences("zalteto_pages", Context.MODE_PRIVATE);
        // Read, add one, write: the first visit turns the missing 0 into 1, and apply saves in the
        // background.
        sp.edit().putInt(page, sp.getInt(page, 0) + 1).apply();
    }
}
