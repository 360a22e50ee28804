/*
 * Copies each animated Integer frame into the bar's currentProgress and requests a redraw from any
 * thread.
 */
package com.galdenix.android.wediget;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TDProgressBar progressBar;

    ProgressUpdateListener(TDProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built over int values, or this cast throws.
        progressBar.currentProgress = (Integer) animation.getAnimatedValue();
        progressBar.postInvalidate();
    }
}
