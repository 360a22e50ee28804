/*
 * Forwards an animator's end to an optional TDProgressBar.OnEndListener and ignores the start,
 * cancel and repeat events.
 */
package com.galdenix.android.wediget;

import android.animation.Animator;

class AnimatorEndNotifier implements Animator.AnimatorListener {
    /**
     * Stored but never read here; only the listener decides what happens on end.
     */
    final TDProgressBar progressBar;
    final TDProgressBar.OnEndListener listener;

    AnimatorEndNotifier(TDProgressBar progressBar, TDProgressBar.OnEndListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null listener is allowed, and the end event is then dropped.
        if (listener != null) {
            listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
