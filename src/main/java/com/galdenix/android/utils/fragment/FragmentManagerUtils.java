package com.galdenix.android.utils.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment transactions that take effect at once (state loss allowed), and the back-press hand-off
 * to the top fragment.
 */
public class FragmentManagerUtils {

    /**
     * A fragment that takes back presses before its host does.
     */
    public interface FragmentCallbacks {
        /**
         * True swallows the back press before {@link #onBackPressed2()} is asked.
         */
        boolean shouldIntercept();

        /**
         * True when the fragment handled the back press itself.
         */
        boolean onBackPressed2();
    }

    /**
     * One added fragment.
     */
    public static class FragmentEntry {
        public final Fragment fragment;

        FragmentEntry(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    private static void commit(FragmentManager fm, FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    public static void hide(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) commit(fm, fm.beginTransaction().hide(fragment));
    }

    public static void show(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) commit(fm, fm.beginTransaction().show(fragment));
    }

    public static void remove(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) commit(fm, fm.beginTransaction().remove(fragment));
    }

    /**
     * Adds the fragment to the container, or replaces what it holds; with addToBackStack a back
     * stack pop takes it off again.
     */
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId, String tag,
                                   boolean replace, boolean addToBackStack) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        commit(fm, transaction);
    }

    /**
     * Asks the top fragment; true when it took the back press.
     */
    public static boolean handleBackPressed(FragmentManager fm) {
        Fragment top = getTopFragment(fm);
        if (top instanceof FragmentCallbacks) {
            FragmentCallbacks callbacks = (FragmentCallbacks) top;
            return callbacks.shouldIntercept() || callbacks.onBackPressed2();
        }
        return false;
    }

    public static void popBackStack(FragmentManager fm) {
        fm.popBackStackImmediate();
    }

    /**
     * The added fragments, in the order they were added.
     */
    public static List<Fragment> getFragments(FragmentManager fm) {
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null) fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * The last added fragment, or null.
     */
    public static Fragment getTopFragment(FragmentManager fm) {
        List<Fragment> fragments = getFragments(fm);
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public static Fragment findFragmentByTag(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag);
    }

    public static List<FragmentEntry> getFragmentEntries(FragmentManager fm) {
        List<FragmentEntry> entries = new ArrayList<>();
        for (Fragment fragment : getFragments(fm)) {
            entries.add(new FragmentEntry(fragment));
        }
        return entries;
    }

    public static String getFragmentName(Fragment fragment) {
        return fragment.getClass().getSimpleName() + "[" + fragment.getTag() + "]";
    }
}
