/*
 * Draws an original drawable with an effect drawable on top of it, revealing the effect with a
 * three-second linear animator that loops from 0 to 1. The animator's listener only stores the
 * progress. onDraw reads that progress to draw the effect unclipped, clipped to a growing left
 * part, or fading out, and keeps requesting frames while the animator runs. Visibility changes and
 * detaching start or end the animator, and layout sizes both drawables to the padded content area.
 */
package us.renbenix.common.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import us.renbenix.camera.common.R;

/**
 * 0 -> 10% - 显示原图，动效图不裁剪
 * 10% -> 90% - 动效图完全不透明，自左向右逐渐split过渡
 * 90% -> 100% - 动效图渐隐
 */
public class GradientAnimImageView extends View {

    private Drawable mOriginDrawable;
    private Drawable mEffectDrawable;

    protected float mAnimPercent;

    protected final ValueAnimator mGradientAnimator;

    public GradientAnimImageView(Context context) {
        this(context, null);
    }

    public GradientAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientAnimImageView);
        mOriginDrawable = typedArray.getDrawable(R.styleable.GradientAnimImageView_gaOriginSrc);
        mEffectDrawable = typedArray.getDrawable(R.styleable.GradientAnimImageView_gaEffectSrc);
        typedArray.recycle();

        // Both source attributes must be set: a missing effect drawable throws here, and a missing
        // origin drawable throws on draw. Starting at alpha 0 keeps the effect hidden during the
        // first tenth of the first cycle.
        mEffectDrawable.setAlpha(0);

        mGradientAnimator = ValueAnimator.ofFloat(0, 1);
        mGradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                changeAnimPercent(value);
            }
        });
        mGradientAnimator.setInterpolator(new LinearInterpolator());
        mGradientAnimator.setDuration(3000);
        mGradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change starts or ends the animator, so setting the current visibility again
        // does nothing.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                if (mGradientAnimator != null)
                    mGradientAnimator.start();
            } else {
                if (mGradientAnimator != null && mGradientAnimator.isRunning())
                    mGradientAnimator.end();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This is also reached when an ancestor's visibility changes, so hiding a parent stops the
        // loop too.
        if (visibility == View.VISIBLE) {
            if (mGradientAnimator != null)
                mGradientAnimator.start();
        } else {
            if (mGradientAnimator != null && mGradientAnimator.isRunning())
                mGradientAnimator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGradientAnimator != null && mGradientAnimator.isRunning())
            mGradientAnimator.end();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        configureDrawableBounds();
    }

    protected void changeAnimPercent(float percent) {
        // Alpha goes to 255 only when progress crosses 0.1 upward. Below that, the effect keeps
        // the alpha last set: 0 before the first cycle, or the faded value left from the end of
        // the previous cycle after a repeat.
        if (mAnimPercent < 0.1f && percent >= 0.1f) {
            mEffectDrawable.setAlpha(255);
        }
        mAnimPercent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();

        canvas.save();

        canvas.translate(getPaddingLeft(), getPaddingTop());

        mOriginDrawable.draw(canvas);

        if (mAnimPercent < 0.1f) {
            // no clipping
        } else if (mAnimPercent <= 0.9f) {
            // clip canvas
            float splitPercent = (mAnimPercent - 0.1f) / 0.8f;
            // Progress 0.5 gives a split of (0.5 - 0.1) / 0.8 = 0.5, so the effect shows over the
            // left half of the view.
            canvas.clipRect(0, 0, width * splitPercent, height);
        } else {
            // change alpha of effect image
            float leftPercent = 1.0f - (mAnimPercent - 0.9f) / 0.1f;
            // Progress 0.95 gives leftPercent 0.5 and alpha 127, and the alpha approaches 0 as
            // progress nears 1.
            int alpha = (int) (leftPercent * 255);
            mEffectDrawable.setAlpha(alpha);
        }

        mEffectDrawable.draw(canvas);

        canvas.restore();

        // The update listener never invalidates, so this self-posted redraw is what keeps frames
        // coming while the animator runs.
        if (mGradientAnimator.isRunning())
            ViewCompat.postInvalidateOnAnimation(this);
    }

    protected void configureDrawableBounds() {
        if (null == mOriginDrawable || null == mEffectDrawable)
            return;

        // Bounds start at 0,0 because onDraw has already translated the canvas by the left and top
        // padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mOriginDrawable.setBounds(0, 0, width, height);
        mEffectDrawable.setBounds(0, 0, width, height);
    }
}
