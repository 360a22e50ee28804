/*
 * Static helpers that each build, configure and commit one fragment transaction on a
 * FragmentManager.
 */
package us.renbenix.common;

import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions of the app's screens.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        // commit() schedules the transaction rather than running it at once, and it throws if
        // called after the activity has saved its state.
        fragmentManager.beginTransaction().add(frameId, fragment, tag).commit();
    }

    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        // replace removes the fragments already in frameId before it adds this one, and the tag
        // allows a later findFragmentByTag.
        fragmentManager.beginTransaction().replace(frameId, fragment, tag).commit();
    }

    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag,
                                                 @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // The animations are set before replace, since they only apply to operations added after
        // them.
        fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .replace(frameId, fragment, tag).commit();
    }

    public static void removeFragmentFromActivity(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();
    }

    public static void removeFragmentFromActivity(FragmentManager fragmentManager, Fragment fragment, @AnimRes int exitAnim) {
        // The 0 means no enter animation, which a remove would not use anyway.
        fragmentManager.beginTransaction().setCustomAnimations(0, exitAnim).remove(fragment).commit();
    }
}
