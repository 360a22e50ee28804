/*
 * Spreads a row of equal-width children across the full screen width by giving each child after
 * the first the same left margin. The margin is the space left after the left padding, the right
 * padding (unless ignored) and the children's total width, split over the gaps between them. The
 * layout is then asked to measure again with the new params.
 */
package us.renbenix.icecream.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import us.renbenix.common.util.UIUtils;

/**
 * 根据item的个数来自动计算每一个item的边距的布局
 */
public class FixCountLinearLayout extends LinearLayout {
    public FixCountLinearLayout(Context context) {
        super(context);
    }

    public FixCountLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixCountLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixCountLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @param itemWidth   每一项的宽度
     * @param itemCount   item的个数
     * @param ignoreRight 是否忽略LinearLayout的右边距
     */
    public void setFixedParam(int itemWidth, float itemCount, boolean ignoreRight) {

        int paddingRight = 0;

        if (!ignoreRight) {
            paddingRight = getPaddingRight();
        }

        // Example: screen 1080, both paddings 0, itemWidth 200, itemCount 4 gives 1080 - 800 = 280
        // spare pixels.
        double margin = UIUtils.getScreenWidth() - getPaddingLeft() - paddingRight - itemWidth * itemCount;

        // Gaps are counted by rounding itemCount - 1 up, so itemCount 4 gives 3 gaps and a margin
        // of 93.33, while a fractional count such as 4.5 gives ceil(3.5) = 4 gaps.
        margin = margin / Math.ceil(itemCount - 1);

        final int itemMargin = (int) margin;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            // The first child keeps its own left margin, so only the space between children
            // changes.
            if (i != 0) {
                params.leftMargin = itemMargin;
            }
            params.width = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        }

        requestLayout();
    }


}
