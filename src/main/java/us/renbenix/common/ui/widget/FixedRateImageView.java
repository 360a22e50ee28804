/*
 * Sizes an ImageView so its two sides keep a fixed ratio, taken from layout attributes or from the
 * setters. A positive width-to-height rate takes priority: the width comes from the width spec's
 * size and the height is derived from it. Otherwise a positive height-to-width rate derives the
 * width from the height spec's size. With neither rate set, normal ImageView measuring applies.
 */
package us.renbenix.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import us.renbenix.camera.common.R;

/**
 * 保持宽高比例不变的定制ImageView
 */
public class FixedRateImageView extends ImageView {

    /**
     * 宽高比例
     */
    private float mWHRate;
    /**
     * 高宽比例
     */
    private float mHWRate;

    public FixedRateImageView(Context context) {
        this(context, null);
    }

    public FixedRateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedRateImageView);
        mWHRate = typedArray.getFloat(R.styleable.FixedRateImageView_frIvWhRate, 0f);
        mHWRate = typedArray.getFloat(R.styleable.FixedRateImageView_frIvHwRate, 0f);
        typedArray.recycle();
    }

    public void setWHRate(float rate){
        this.mWHRate = rate;
    }

    public void setHWRate(float rate){
        this.mHWRate = rate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWHRate > 0) {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 300 with rate 1.5 gives a height of 200; the cast drops any
            // fraction.
            int measuredHeight = (int) (measuredWidth / mWHRate);
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else if (mHWRate > 0) {
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The width is the height divided by the height-to-width rate, so a height of 200 with
            // rate 0.5 gives a width of 400.
            int measuredWidth = (int) (measuredHeight / mHWRate);
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
