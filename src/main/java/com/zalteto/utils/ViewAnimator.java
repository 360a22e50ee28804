/*
 * Fades a view in: the view becomes visible at alpha 0 and animates to 1 over duration
 * milliseconds.
 */
package com.zalteto.utils;

import android.view.View;

public class ViewAnimator {
    public enum AnimationState {
        STATE_SHOW
    }

    public static void animate(View view, AnimationState state, long duration) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
    }
}
