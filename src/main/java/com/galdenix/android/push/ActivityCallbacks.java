/*
 * Counts started activities to spot the app returning to the foreground, then asks ShopController
 * to refresh an expired config. It also moves the floating views onto each resumed activity and
 * off each paused one.
 */
package com.galdenix.android.push;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galdenix.android.internal.ShopController;

public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Count before the latest start or stop. Together with startedCount it marks the 0-to-1
     * transition.
     */
    private int startedBefore = 0;

    private int startedCount = 0;

    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first start, which has a
     * real orientation, triggers no refresh.
     */
    private int lastOrientation;

    private int getOrientation(Activity activity) {
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (activity == null || activity.getResources() == null) {
            return orientation;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration != null) {
            orientation = configuration.orientation;
        }
        return orientation;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedBefore = startedCount;
        startedCount++;
        int orientation = getOrientation(activity);
        // App came to the foreground without a rotation
        if (startedBefore == 0
                && startedCount == 1
                && orientation == lastOrientation) {
            // A rotation stops and restarts the activity, so the count passes through 0. It comes
            // back with a new orientation, which the comparison above rejects.
            ShopController.getInstance().refreshConfigIfExpired(activity);
        }
        lastOrientation = orientation;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FloatingViewManager.getInstance().attachTo(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FloatingViewManager.getInstance().detach();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedBefore = startedCount;
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
