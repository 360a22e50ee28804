/*
 * Forces a RelativeLayout's height to follow its width by a configured ratio, then lets
 * RelativeLayout lay out its children inside that size. Only an exact width spec is accepted, as
 * from match_parent or a fixed size; any other mode throws while measuring.
 */
package us.renbenix.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import us.renbenix.camera.common.R;

/**
 * 保持宽固定，高按比例自适应的定制RelativeLayout
 */
public class FixedRateRelativeLayout extends RelativeLayout {

    /**
     * 宽高比例
     */
    private float mWHRate;

    public FixedRateRelativeLayout(Context context) {
        this(context, null);
    }

    public FixedRateRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedRateRelativeLayout);
        mWHRate = typedArray.getFloat(R.styleable.FixedRateRelativeLayout_frRlWhRate, 0f);
        typedArray.recycle();
    }

    /**
     * The new rate is used from the next measure pass onward.
     */
    public void setWHRate(float rate){
        this.mWHRate = rate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 宽度必须是match_parent固定值
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new RuntimeException("FixedRateRelativeLayout width must be match parent");
        }

        // 高度按照比例重新设置
        if (mWHRate > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec becomes EXACTLY width / rate, for example 720 / 2 = 360. With a rate
            // of 0 or less, the parent's height spec passes through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize / mWHRate), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
