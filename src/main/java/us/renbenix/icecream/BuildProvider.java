/*
 * Inflates the camera activity layout as a detached view with no parent, for an activity to use as
 * its content.
 */
package us.renbenix.icecream;

import android.app.Activity;
import android.view.View;

/**
 * Debug builds' content view; this build has no view inspector and shows the plain camera layout.
 */
public class BuildProvider {

    public View provideScalpelView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.activity_camera, null);
    }
}
