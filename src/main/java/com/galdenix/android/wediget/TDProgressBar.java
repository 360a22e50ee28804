package com.galdenix.android.wediget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin page-load bar: the left currentProgress percent of the view is filled.
 */
public class TDProgressBar extends View {
    int currentProgress;
    private final Paint paint = new Paint();
    private ValueAnimator animator;

    public interface OnEndListener {
        void onEnd();
    }

    public TDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
    }

    /**
     * Stops any animation and shows the given percent.
     */
    public void setNormalProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        currentProgress = progress;
        invalidate();
    }

    /**
     * Moves the bar from where it is to target over durationMs; the listener (may be null) hears
     * the end.
     */
    public void animateProgress(int target, long durationMs, OnEndListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentProgress, target);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new AnimatorEndNotifier(this, listener));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * currentProgress / 100f, getHeight(), paint);
    }
}
