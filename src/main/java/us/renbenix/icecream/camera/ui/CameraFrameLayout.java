/*
 * Keeps a top offset and a height for each CameraFrame and moves this layout to the stored values
 * of whichever frame becomes current. Callers fill the table with put first, then select a frame.
 * setCurrentFrame applies the offset and height at once, the alpha variant does the same and then
 * fades the view back in, and setCurrentFrameWithAnim animates only the height. Layout params are
 * cast to CoordinatorLayout.LayoutParams, so the view must be a direct child of a
 * CoordinatorLayout whenever a frame is applied or animated.
 */
package us.renbenix.icecream.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;

import us.renbenix.icecream.camera.data.CameraFrame;

public class CameraFrameLayout extends RelativeLayout {
    /**
     * Filled only by put. A lookup for a frame that was never put returns null, and the
     * positioning methods dereference that result, so every frame must be put before it is made
     * current.
     */
    private HashMap<CameraFrame, FrameStatusInfo> mFrameStatus;
    private CameraFrame mCurrentFrame;

    public CameraFrameLayout(Context context) {
        super(context);
        init();
    }

    public CameraFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors call this, so the map exists whichever inflation path is used.
     */
    private void init() {
        mFrameStatus = new HashMap<CameraFrame, FrameStatusInfo>();
    }

    public void put(CameraFrame frame, int y, int height) {
        // Putting a frame again replaces its earlier values but does not move the view.
        // setCurrentFrame then skips a frame that is already current, so new values for the
        // current frame are only stored.
        mFrameStatus.put(frame, new FrameStatusInfo(y, height));
    }

    public void setCurrentFrameWithAlphaAnim(CameraFrame frame) {
        // Frames are compared by reference. The position changes only when the frame differs, but
        // the fade below runs on every call.
        if (mCurrentFrame != frame) {
            mCurrentFrame = frame;
            changeLayoutPosition(mFrameStatus.get(frame));
        }

        // The zero-length fade-out hides the view at once. The 125 ms int animator only fills time
        // in the sequence, and the 200 ms fade-in follows, for 325 ms in all.
        Animator alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
                .setDuration(0);

        Animator keep = ValueAnimator.ofInt(1, 0).setDuration(125);

        Animator alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f)
                .setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(alphaOut, keep, alphaIn);
        // An interpolator set on the AnimatorSet is passed to each child animator.
        animatorSet.setInterpolator(new FastOutLinearInInterpolator());
        animatorSet.start();
    }

    public void setCurrentFrame(CameraFrame frame) {
        if (mCurrentFrame != frame) {
            mCurrentFrame = frame;
            changeLayoutPosition(mFrameStatus.get(frame));
        }
    }

    public void setCurrentFrameWithAnim(CameraFrame frame) {
        if (mCurrentFrame != frame) {
            mCurrentFrame = frame;
            FrameStatusInfo statusInfo = mFrameStatus.get(frame);
            // Only the height animates here; the top margin stays as it was, so the frame's stored
            // y is ignored on this path.
            animateLayoutPosition(statusInfo.height);
        }
    }

    /**
     * Returns null when no frame has been selected yet or when the current frame was never put.
     */
    public FrameStatusInfo getCurrentState() {
        return mFrameStatus.get(mCurrentFrame);
    }

    public FrameStatusInfo getState(CameraFrame frame) {
        return mFrameStatus.get(frame);
    }

    public CameraFrame getCurrentFrame() {
        return mCurrentFrame;
    }

    /**
     * The default of 325 ms equals the total length of the alpha sequence above.
     */
    private void animateLayoutPosition(int height) {
        int oldHeight = ((CoordinatorLayout.LayoutParams) getLayoutParams()).height;

        anim(oldHeight, height, 325);
    }

    public void animateLayoutPosition(int height, long duration){
        int oldHeight = ((CoordinatorLayout.LayoutParams) getLayoutParams()).height;
        anim(oldHeight, height, duration);
    }

    private void anim(int oldHeight, int height, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame reads the params again, writes the interpolated height and
                // requests a layout, so the view resizes step by step.
                int value = (int) animation.getAnimatedValue();
                ((CoordinatorLayout.LayoutParams) getLayoutParams()).height = value;
                requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    /**
     * Sets the margin and the height together and requests one layout pass, with no animation.
     */
    private void changeLayoutPosition(FrameStatusInfo statusInfo) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
        params.topMargin = statusInfo.y;
        params.height = statusInfo.height;
        requestLayout();
    }

    /**
     * Immutable, and the constructor is private, so instances come only from put.
     */
    public static final class FrameStatusInfo {
        public final int y;
        public final int height;

        private FrameStatusInfo(int y, int height) {
            this.y = y;
            this.height = height;
        }
    }
}
