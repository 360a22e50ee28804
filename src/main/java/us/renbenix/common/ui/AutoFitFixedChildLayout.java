/*
 * A FrameLayout that sizes itself to the largest box of a set width:height ratio that fits the
 * space its parent offers, then measures each visible child against that box. onMeasure takes only
 * the sizes from the specs, ignoring their modes, and gets the box from getMeasuredWidthByParent
 * and getMeasuredHeightByParent. Subclasses can raise the height floor through getMinHeight. Until
 * setAspectRatio sets both terms non-zero, the layout takes the full offered size.
 */
package us.renbenix.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AutoFitFixedChildLayout extends FrameLayout {

    /**
     * Ratio terms, not pixels; 0 in either one means no ratio is applied.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitFixedChildLayout(Context context) {
        super(context);
    }

    public AutoFitFixedChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitFixedChildLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoFitFixedChildLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the aspect ratio for this view
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Reruns measurement so the new ratio takes effect.
        requestLayout();
    }

    /**
     * Float division, so a zero height gives Infinity or NaN instead of throwing.
     */
    protected float getWHRatio() {
        return mRatioWidth * 1.0f / mRatioHeight;
    }

    /**
     * Hook for subclasses; the base returns 0, so the ratio height is never raised.
     */
    protected int getMinHeight(int height) {
        return 0;
    }

    protected int getMeasuredHeightByParent(int widthSize, int heightSize) {
        int height = heightSize;
        if (mRatioWidth != 0 && mRatioHeight != 0) {
            // Region narrower than the ratio: height comes from width, rounded up. E.g. 1080x1920
            // at 16:9 gives 1920*16/9 ≈ 3413 > 1080, so height = ceil(1080*9/16) = 608 while width
            // stays 1080.
            if (widthSize < (heightSize * 1.0F * mRatioWidth / mRatioHeight)) {
                // 区域的宽高比小于设置的宽高比，绘制的去区域高度从宽度计算出来，宽度为区域宽度
                Double calculHeight =
                        Math.ceil(widthSize * 1.0f * mRatioHeight / mRatioWidth);
                height = calculHeight.intValue();

                int minHeight = getMinHeight(heightSize);
                if (height < minHeight) {
                    height = minHeight;
                }
            }
        }
        return height;
    }

    protected int getMeasuredWidthByParent(int widthSize, int heightSize) {
        int width = widthSize;

        if (!(mRatioWidth == 0 || mRatioHeight == 0)) {
            // Same test as the height method with the opposite sense, so only one dimension
            // shrinks. E.g. 1920x1080 at 4:3 gives 1440 <= 1920, so width = floor(1440) = 1440 and
            // height stays 1080.
            if (widthSize >= (heightSize * 1.0F * mRatioWidth / mRatioHeight)) {
                // 区域区域的宽高比大于设置的宽高比，绘制的去区域宽度从高度计算出来，高度为区域高度
                Double calculWidth =
                        Math.floor(heightSize * 1.0f * mRatioWidth / mRatioHeight);
                width = calculWidth.intValue();
            } else {
                width = widthSize;
            }
        }
        return width;
    }

    /*
    * @param widthSpec
    * @param heightSpec
     * 将对child布局进行调整
     * 主要适用于单一个child的情况
     * 支持一个child的visibility=gone
     * 支持一个child使用FrameLayout中的相关属性 如layout_gravity
    * */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int count = getChildCount();
        int realWidthMeasureSpec = widthSpec;
        int realHeightMeasureSpec = heightSpec;
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int measuredWidth = getMeasuredWidthByParent(widthSize, heightSize);
        int measuredHeight = getMeasuredHeightByParent(widthSize, heightSize);
        // The parent is sized first because the child specs below read getMeasuredWidth and
        // getMeasuredHeight.
        setMeasuredDimension(measuredWidth, measuredHeight);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                //一个child消失的情况下，不需要管他吧
                continue;
            }
            // FrameLayout.LayoutParams extends MarginLayoutParams, so the cast holds for children
            // FrameLayout creates params for.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // WRAP_CONTENT lets the child be up to the box width minus its horizontal margins; the
            // layout's own padding is not subtracted.
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Padding valid case
                realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() -
                        lp.leftMargin - lp.rightMargin), MeasureSpec.AT_MOST);
            } else if (lp.width >= 0) {
                // A fixed size is given exactly, even when larger than the box.
                realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                // Padding valid case
                realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() -
                        lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            }
            // Height follows the same three cases as width, using the vertical margins.
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Padding valid case
                realHeightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() -
                                lp.topMargin - lp.bottomMargin), MeasureSpec.AT_MOST);
            } else if (lp.height >= 0) {
                realHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                // Padding valid case
                realHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() -
                        lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            }
            //对成员布局尺寸进行调整吧
            child.measure(realWidthMeasureSpec, realHeightMeasureSpec);
        }
    }
}
