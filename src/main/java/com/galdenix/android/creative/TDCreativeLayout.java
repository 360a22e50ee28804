/*
 * FrameLayout hosting a creative for one placement id, taken from the td_placement_id attribute,
 * set in code, or read from a child's layout params. Loading, listener registration, and show,
 * close and click reports go to an InnerCreativeViewDelegate created with this view. Attach and
 * detach report show and close unless a subclass intercepts them. Clicks go to the delegate's
 * first offer unless a child with its own placement id handles them.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;
import com.galdenix.android.push.PushManager;

public class TDCreativeLayout extends FrameLayout {

    /**
     * Never null after construction, because a missing or empty attribute becomes an empty string;
     * setPlacementId stores its argument as given.
     */
    private String     mPlacementId   = "";
    private boolean    isChildClick   = false;
    protected InnerCreativeViewDelegate mCreativeViewDelegate;

    public TDCreativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public TDCreativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TDCreativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PushManager.getInstance().init(context);
        mCreativeViewDelegate = new InnerCreativeViewDelegate(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TDCreativeLayout);
        if (typedArray != null) {
            mPlacementId =
                typedArray.getString(R.styleable.TDCreativeLayout_td_placement_id);
            if (TextUtils.isEmpty(mPlacementId)) {
                mPlacementId = "";
            }
            typedArray.recycle();
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get CreativeLayoutParams, so onLayout can read a placement id
        // from them.
        return new CreativeLayoutParams(getContext(), attrs);
    }

    public void loadCreative() {
        // Without a placement id nothing is requested; only an error is logged.
        if (TextUtils.isEmpty(mPlacementId)) {
            TDLog.e("placement id is empty!");
            return;
        }
        CreativeRequest request = CreativeRequest.builder()
            .placementId(mPlacementId)
            .build();
        // Dispatches to any subclass override, which is how AbstractCreativeLayout adds its type.
        loadCreative(request);
    }

    /**
     * 加载创意
     */
    public void loadCreative(@NonNull CreativeRequest request) {
        mCreativeViewDelegate.loadCreative(request);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInterceptStatistic()) {
            mCreativeViewDelegate.performShow();
        }
    }

    protected boolean isInterceptStatistic() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInterceptStatistic()) {
            mCreativeViewDelegate.performClosed();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass. The first child whose params carry a placement id replaces
        // this layout's id, turns on child click handling and gets a fresh LayoutClickListener,
        // and later children are not checked.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof CreativeLayoutParams) {
                CreativeLayoutParams creativeLayoutParams = (CreativeLayoutParams) layoutParams;
                if (!TextUtils.isEmpty(creativeLayoutParams.getPlacementId())) {
                    mPlacementId = creativeLayoutParams.getPlacementId();
                    isChildClick = true;
                    child.setOnClickListener(new LayoutClickListener(this));
                    return;
                }
            }
        }
    }

    @Override
    public boolean performClick() {
        if (!isChildClick) {
            // Without such a child, the click is reported for offer index 0; otherwise the normal
            // View click handling runs.
            return mCreativeViewDelegate.performClick(0);
        }
        return super.performClick();
    }

    /**
     * 设置广告监听
     */
    public void setCreativeViewListener(CreativeViewListener showListener) {
        mCreativeViewDelegate.setCreateListener(showListener);
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CreativeLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without params fill the layout in both directions.
        return new CreativeLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void load() {
        loadCreative();
    }

}
