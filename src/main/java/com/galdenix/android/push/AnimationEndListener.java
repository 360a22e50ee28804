/*
 * Dismiss-animation listener that takes a floating view out of its container once the animation
 * finishes.
 */
package com.galdenix.android.push;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final FloatingViewManager floatingViewManager;
    final View view;

    AnimationEndListener(FloatingViewManager floatingViewManager, View view) {
        this.floatingViewManager = floatingViewManager;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted to the view's queue, so removal runs after this animation callback returns rather
        // than inside it.
        view.post(new RemoveViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
