/*
 * Singleton that shows floating views over the current activity's content and carries them across
 * activity switches. Shown views are kept in a static list. On pause, ActivityCallbacks calls
 * detach, which takes them out of the container and sets pendingRestore if any remain. On resume
 * it calls attachTo, which re-adds them to the new content view or, with nothing pending, clears
 * the list. Dismissal plays an animation and ends in RemoveViewRunnable.
 */
package com.galdenix.android.push;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示悬浮view的管理类，是单例
 */
@SuppressWarnings("WeakerAccess")
public class FloatingViewManager implements FloatingCallback {

    private static final int DEFAULT_MARGIN = 16;

    /**
     * Created with the looper of the thread that first loads this singleton; clearViews drops its
     * pending clear messages.
     */
    private DismissHandler handler = new DismissHandler();

    /**
     * 将view添加到哪个视图中去，此处为ContentView
     */
    FrameLayout mContainer;

    /**
     * When set, restore() is called after the views are re-added on attach.
     */
    private Restorable<Object> mAdapter;

    private static List<View> views;

    private static boolean pendingRestore;

    /**
     * Static, so at most one ActivityCallbacks is registered per process.
     */
    private static boolean callbacksRegistered;

    private static class Holder {
        private static FloatingViewManager INSTANCE = new FloatingViewManager();
    }

    public static FloatingViewManager getInstance() {
        return Holder.INSTANCE;
    }

    private FloatingViewManager() {
    }

    /**
     * add activity callback functions.
     *
     * @param application Application
     */
    void registerCallbacks(@NonNull Application application) {
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
        }
    }

    public void addView(View view) {
        addView(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void addView(View view, int gravity) {
        showView(view, gravity, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN);
    }

    /**
     * Attach to Activity's ContentView
     *
     * @param container root FrameLayout.
     */
    public void attach(FrameLayout container) {
        mContainer = container;
        if (pendingRestore) {
            // Re-added views get the default top-centre gravity and 16 margins. The loop walks the
            // same static list that showView updates, but showView skips views already in it, so
            // the list doesn't grow.
            addViews(views);
            if (mAdapter != null) {
                mAdapter.restore();
            }
        } else {
            clear();
        }
    }

    /**
     * Attach to Activity's ContentView
     *
     * @param act Activity
     */
    public void attachTo(Activity act) {
        attach(findContentContainer(act));
    }

    /**
     * detach from Activity.
     */
    public void detach() {
        if (mContainer != null && views != null) {
            for (int index = 0; index < views.size(); index++) {
                mContainer.removeView(views.get(index));
            }
        }
        // The views stay in the list; only their place in the old container is dropped.
        pendingRestore = views != null && !views.isEmpty();
    }

    /**
     * 清除缓存的view
     */
    public void clear() {
        // clearViews only empties the list, and nulling it here makes the next showView start a
        // fresh one.
        clearViews();
        views = null;
    }

    /**
     * @param list Views
     */
    public void addViews(List<View> list) {
        if (list == null) {
            return;
        }
        for (int index = 0; index < list.size(); index++) {
            addView(list.get(index));
        }
    }

    /**
     * @param act Activity
     * @return Activity ContentView
     */
    private FrameLayout findContentContainer(Activity act) {
        if (act == null) {
            return null;
        }
        try {
            // A content view that is not a FrameLayout, or a missing window, ends in the catch and
            // yields null, after which showView adds nothing.
            return (FrameLayout) act.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示View
     *
     * @param view    要显示的View
     * @param gravity 对齐方式
     * @param margins 左、上、右、下边距
     */
    public void showView(View view, int gravity, int... margins) {
        if (view == null || mContainer == null) {
            TDLog.w("view or DecorView is null!");
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                gravity);
        params.setMargins(getMargin(margins, 0),
                getMargin(margins, 1),
                getMargin(margins, 2),
                getMargin(margins, 3));
        // A child can have only one parent, so a view already in this container would make addView
        // throw; removing it first lets it re-enter with new params.
        mContainer.removeView(view);
        mContainer.addView(view, params);
        if (views == null) {
            views = new ArrayList<>();
        }
        if (!views.contains(view)) {
            views.add(view);
        }
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.td_floating_show));
    }

    /**
     * Falls back to DEFAULT_MARGIN for missing entries: showView(v, g, 8) gives a left margin of 8
     * and 16 on the other three sides.
     */
    private int getMargin(int[] margins, int index) {
        if (margins != null && margins.length > index && index >= 0) {
            return margins[index];
        }
        return DEFAULT_MARGIN;
    }

    /**
     * @param view Views
     */
    private void removeView(View view) {
        if (mContainer == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.td_floating_dismiss);
        animation.setAnimationListener(new AnimationEndListener(this, view));
        view.startAnimation(animation);
    }

    /**
     * 清除View
     */
    public void clearViews() {
        // Cleared first so a later attach does not bring back views that are being dismissed.
        pendingRestore = false;
        handler.removeMessages(DismissHandler.WHAT_CLEAR);
        if (mContainer == null || views == null) {
            return;
        }
        for (int index = 0; index < views.size(); index++) {
            removeView(views.get(index));
        }
        // The list is emptied at once while the views still animate out; RemoveViewRunnable takes
        // them out of the container later.
        views.clear();
    }

    static class DismissHandler extends Handler {

        static final int WHAT_CLEAR = 2001;

        @Override
        public void handleMessage(Message msg) {
            // Any message clears all floating views, whatever its what value.
            getInstance().clear();
        }
    }
}
