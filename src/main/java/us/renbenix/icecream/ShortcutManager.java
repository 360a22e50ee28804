/*
 * Asks the launcher to pin a shortcut to the app's launch intent and records a preference flag
 * once the request goes through, so later calls return at once.
 */
package us.renbenix.icecream;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import us.renbenix.common.tinypref.TinyPref;

/**
 * Puts the app's shortcut on the home screen once.
 */
public class ShortcutManager {

    private static final String KEY_LAUNCHER_SHORTCUT_ADDED = "KEY_LAUNCHER_SHORTCUT_ADDED";

    public static void addLauncherShortcutIfNeeded(Context context) {
        // Set only when requestPinShortcut returned true. When it returned false, the next call
        // builds and sends the request again.
        if (TinyPref.getInstance().getBoolean(KEY_LAUNCHER_SHORTCUT_ADDED)) {
            return;
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "launcher")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_camera_icon))
                .setIntent(launcher)
                .build();
        // No callback intent is given, so the user's choice in the pin dialog is not reported
        // back.
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            TinyPref.getInstance().putBoolean(KEY_LAUNCHER_SHORTCUT_ADDED, true);
        }
    }
}
