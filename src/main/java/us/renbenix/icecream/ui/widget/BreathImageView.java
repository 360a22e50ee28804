/*
 * Runs an endless breathing pulse on an image view while it is visible, and can fade it out on
 * request. The pulse grows the view from 1.0 to 1.5 scale while alpha rises from 0.6 to 1.0, then
 * plays back in reverse. Both setVisibility and onVisibilityChanged start the pulse when the view
 * becomes visible and stop it otherwise. hideWithAnimation ends the pulse, fades the view out, and
 * then makes it invisible.
 */
package us.renbenix.icecream.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class BreathImageView extends AppCompatImageView {

    /**
     * One property animator drives scaleX, scaleY and alpha together, so all three stay in step on
     * every frame.
     */
    private final ObjectAnimator mBreathAnimation = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f), PropertyValuesHolder.ofFloat("alpha", .6f, 1.0f));

    public BreathImageView(Context context) {
        this(context, null);
    }

    public BreathImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBreathAnimation.setInterpolator(new LinearOutSlowInInterpolator());
        // With 1000 ms per pass and REVERSE repeat, one full grow-and-shrink cycle takes 2000 ms
        // and never stops on its own.
        mBreathAnimation.setDuration(1000);
        mBreathAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mBreathAnimation.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void hideWithAnimation(final Animator.AnimatorListener listener) {

        // Scale and alpha are read before end(), because end() jumps the pulse to its final values
        // and would otherwise cause a visible snap.
        final float currentScale = getScaleX();

        final float currentAlpha = getAlpha();

        if (mBreathAnimation != null && mBreathAnimation.isRunning()) {
            mBreathAnimation.end();
        }

        // The scale read earlier is put back, so the view fades out at the size it had when the
        // call came in.
        setScaleX(currentScale);
        setScaleY(currentScale);

        // The fade starts from the alpha read earlier rather than from the value end() set, so
        // opacity does not jump before fading.
        Animator animator = ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 0);

        animator.setDuration(500);

        animator.setInterpolator(new LinearOutSlowInInterpolator());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view becomes invisible whether the fade ends or is cancelled, and only then
                // is the caller's listener told.
                BreathImageView.this.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BreathImageView.this.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });

        animator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls that repeat the current visibility are ignored, so setting VISIBLE again does not
        // restart a running pulse.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                if (mBreathAnimation != null) {
                    mBreathAnimation.start();
                }
            } else {
                if (mBreathAnimation != null && mBreathAnimation.isRunning()) {
                    mBreathAnimation.end();
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This handles visibility changes that come from this view or from an ancestor, so the
        // pulse also stops and starts when a parent is hidden or shown.
        if (visibility == View.VISIBLE) {
            if (mBreathAnimation != null) {
                mBreathAnimation.start();
            }
        } else {
            if (mBreathAnimation != null && mBreathAnimation.isRunning()) {
                mBreathAnimation.end();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pulse is ended on detach, so its endless repeat does not keep running for a view
        // that is no longer in a window.
        if (mBreathAnimation != null && mBreathAnimation.isRunning()) {
            mBreathAnimation.end();
        }

        super.onDetachedFromWindow();
    }
}
