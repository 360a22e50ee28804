/*
 * Reads the orientation from the activity's current configuration; the value is 0 when it is
 * undefined.
 */
package us.renbenix.camerasdk.util;

import android.app.Activity;

/**
 * The screen orientation of an activity, as Configuration names it: 1 portrait, 2 landscape.
 */
public class OrientationUtils {

    public static int getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
