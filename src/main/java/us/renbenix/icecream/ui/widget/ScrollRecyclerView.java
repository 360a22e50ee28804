package us.renbenix.icecream.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal strip of the effect panel: centres an item, and opens out from (or folds back into)
 * the cell it was expanded from.
 */
public class ScrollRecyclerView extends RecyclerView {
    private static final long ANIM_DURATION = 250;
    private int mLastExpandPosition = -1;

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts the item at pos in the middle at once, e.g. width 1080 and item 200 give offset 440.
     */
    public void scrollToCenter(int pos, int itemWidth) {
        if (pos < 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(pos, (getWidth() - itemWidth) / 2);
    }

    public void smoothScrollToCenter(int pos) {
        View view = getPositionView(pos);
        if (view == null) {
            smoothScrollToPosition(pos);
            return;
        }
        smoothScrollBy((view.getLeft() + view.getRight()) / 2 - getWidth() / 2, 0);
    }

    @Nullable
    public View getPositionView(int pos) {
        return getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(pos);
    }

    /**
     * Opens out from x = leftX (the tapped cell), or from the middle when it is -1.
     */
    public void startExpandAnim(int leftX) {
        mLastExpandPosition = leftX;
        setPivotX(leftX < 0 ? getWidth() / 2f : leftX);
        setVisibility(VISIBLE);
        setScaleX(0f);
        setAlpha(0f);
        animate().scaleX(1f).alpha(1f).setDuration(ANIM_DURATION)
                .setInterpolator(new FastOutSlowInInterpolator()).setListener(null).start();
    }

    public void startCollapseAnim(int leftX) {
        setPivotX(leftX < 0 ? getWidth() / 2f : leftX);
        animate().scaleX(0f).alpha(0f).setDuration(ANIM_DURATION)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(INVISIBLE);
                        setScaleX(1f);
                        setAlpha(1f);
                        animate().setListener(null);
                    }
                }).start();
    }

    public int getLastExpandPosition() {
        return mLastExpandPosition;
    }

    public void showWithAnimation() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(ANIM_DURATION).setListener(null).start();
    }

    public void hideWithAnimation() {
        animate().alpha(0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                setAlpha(1f);
                animate().setListener(null);
            }
        }).start();
    }
}
