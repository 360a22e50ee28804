/*
 * Shows a centred horizontal row of page-indicator views, one per page, with one marked as
 * selected. addPoint rebuilds the row from a layout resource and selects the starting item.
 * updateCurrentItem then moves the selection, and mCurrentItem records which child is selected
 * between calls. Spacing, scale ratio and whether selection animates by scaling come from the
 * RoundPointersLineView styled attributes.
 */
package us.renbenix.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import us.renbenix.camera.common.R;
import us.renbenix.common.util.UIUtils;

public class RoundPointersLineView extends LinearLayout {
    private static final float DEFAULT_POINTER_SCALE_RATIO = 1.0F;
    private static final int DEFAULT_POINTER_SPACING = UIUtils.dp2px(4.0F);

    private int mCurrentItem;

    private int mSpacing;
    private float mScaleRatio;
    private boolean mIsScale;
    private Context mContext;

    /**
     * Integer.MIN_VALUE means no custom layout was set, and addPoint falls back to
     * R.layout.vw_round_pointer.
     */
    private int mPointLayoutId = Integer.MIN_VALUE;


    public RoundPointersLineView(Context context) {
        this(context, null);
    }

    public RoundPointersLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundPointersLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundPointersLineView, defStyle, 0);
        mSpacing = t.getDimensionPixelSize(R.styleable.RoundPointersLineView_rpSpacing, DEFAULT_POINTER_SPACING);
        mScaleRatio = t.getFloat(R.styleable.RoundPointersLineView_rpScaleRatio, DEFAULT_POINTER_SCALE_RATIO);
        mIsScale = t.getBoolean(R.styleable.RoundPointersLineView_rpIsScale, false);
        t.recycle();
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 使用资源文件创建指针View
     *
     * @param id 指针View的布局资源id
     */
    public void setPointLayoutId(int id) {
        // Only affects pointers created by later addPoint calls.
        mPointLayoutId=id;
    }

    /**
     * Add pointer view into this container with static number.
     *
     * @param amount      the total number of pageViews.
     * @param currentItem the index of the current pointer
     */
    public void addPoint(int amount, int currentItem) {
        removeAllViews();
        // With zero or one page there is nothing to indicate, so the row is emptied, hidden and
        // reset to item 0.
        if (amount <= 1) {
            mCurrentItem = 0;
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (currentItem >= amount)
            throw new IllegalStateException("The value of the currentItem param is larger than amount.");
        mCurrentItem = currentItem;

        for (int i = 0; i < amount; i++) {
            View pointerView;
            if(mPointLayoutId==Integer.MIN_VALUE){
                pointerView= LayoutInflater.from(mContext).inflate(R.layout.vw_round_pointer,this,false);
            }else{
                pointerView= LayoutInflater.from(mContext).inflate(mPointLayoutId,this,false);
            }
            // Inflating with this as the parent and attachToRoot false yields LinearLayout
            // parameters, which the cast relies on.
            LayoutParams layoutParams = (LayoutParams) pointerView.getLayoutParams();
            // Every pointer gets mSpacing on its left and the last also on its right, so spacing
            // appears at both ends. With three pointers and 4dp spacing, the row has four 4dp
            // gaps.
            if (i < amount-1) {
                layoutParams.setMargins(mSpacing, 0, 0, 0);
            }else{
                layoutParams.setMargins(mSpacing, 0, mSpacing, 0);
            }
            pointerView.setLayoutParams(layoutParams);
            addView(pointerView);
            if (i == mCurrentItem) {
                // Called with i equal to mCurrentItem, so only the select-and-enlarge part of
                // updatePointerView runs; the child must already be added for getChildAt to find
                // it.
                updatePointerView(i);
            }
        }
    }


    /**
     * Only update to the new position of the pointer.
     *
     * @param position the position of the current pointer
     */
    public void updateCurrentItem(int position) {
        // Returning early keeps the selected pointer from replaying its scale animation.
        if (position == mCurrentItem) {
            return;
        }
        updatePointerView(position);
    }

    private void updatePointerView(int position) {
        View currentView = getChildAt(position);
        if (position != mCurrentItem) {
            View oldCurrentView = getChildAt(mCurrentItem);
            oldCurrentView.setSelected(false);
            // The old pointer shrinks from mScaleRatio back to 1 over 125 ms around its centre.
            // setFillAfter keeps the end scale once the animation finishes.
            if (mIsScale) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(mScaleRatio, 1.0f, mScaleRatio, 1.0f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(125);
                scaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
                scaleAnimation.setFillAfter(true);
                oldCurrentView.startAnimation(scaleAnimation);
            }
            // Must be updated after the old pointer is deselected, since getChildAt(mCurrentItem)
            // above needs the previous index.
            mCurrentItem = position;
        }

        currentView.setSelected(true);
        // The new pointer grows from 1 to mScaleRatio. With the default ratio of 1.0 the animation
        // runs but the size does not change.
        if (mIsScale) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, mScaleRatio, 1.0f, mScaleRatio,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(125);
            scaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
            scaleAnimation.setFillAfter(true);
            currentView.startAnimation(scaleAnimation);
        }
        requestLayout();
    }
}
