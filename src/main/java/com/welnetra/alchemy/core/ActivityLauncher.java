/*
 * Opens a target Intent through a TaskStackBuilder and can stack the launcher activity beneath it,
 * so going back from the target returns into the app.
 */
package com.welnetra.alchemy.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

/**
 * Starts an activity from a service in a new task; a link opens above the launcher activity.
 */
public final class ActivityLauncher {
    public static void launch(Context context, Class<? extends Activity> launcherClass, Intent intent) {
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        // Only an intent without an explicit component, such as a link, gets the launcher below
        // it. An intent naming an activity opens alone, and a null launcherClass skips the extra
        // entry.
        if (launcherClass != null && intent.getComponent() == null) {
            stack.addNextIntent(new Intent(context, launcherClass));
        }
        stack.addNextIntent(intent).startActivities();
    }
}
