/*
 * Last step of a dismiss: after the animation, removes the view from the container the manager
 * holds at the time this runs.
 */
package com.galdenix.android.push;

class RemoveViewRunnable implements Runnable {
    final AnimationEndListener animationEndListener;

    RemoveViewRunnable(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void run() {
        animationEndListener.floatingViewManager.mContainer.removeView(animationEndListener.view);
    }
}
