/*
 * A FrameLayout overlay that builds three children in code: a focus ring, a vertical exposure seek
 * bar and a large countdown text. The focus ring and the exposure bar are shown and hidden
 * together. This happens through touch calls (preShowFocusDown, preShowFocusMove, preShowFocusUp)
 * and through the IFocusUiDrawer callbacks. Seek events pass through this view to an external
 * listener. Two flags decide whether the UI may hide: mIsUiVisible, which show sets, and
 * mInUiOperation, which is true while a touch or drag is in progress. Hiding happens either
 * directly or through a runnable posted 2000 ms later, which each show cancels.
 */
package us.renbenix.icecream.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;

import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.focus.IFocusUiDrawer;
import us.renbenix.common.log.L;
import us.renbenix.common.ui.widget.AnimationListenerAdapter;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.widget.PGAwbSeekBarV;
import us.renbenix.icecream.ui.widget.PGSeekBar;

public class CameraFunctionView extends FrameLayout implements IFocusUiDrawer, PGSeekBar.OnSeekChangedListener {
    private final WeakHandler mUiHandler = new WeakHandler();
    /**
     * Runs 2000 ms after preShowFocusUp or onActionUp. It hides only if no show call has set
     * mIsUiVisible back to true in the meantime.
     */
    private final Runnable mDelayHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsUiVisible) {
                hide();
            }
        }
    };

    /**
     * True while a finger is down on the focus area or dragging the seek bar. While it is set,
     * clearFocusView leaves the UI on screen.
     */
    private boolean mInUiOperation;
    /**
     * Set by show. preShowFocusUp, clearFocusView and hide clear it, which lets the delayed hide
     * and onActionUp act.
     */
    private boolean mIsUiVisible;
    /**
     * When false, show leaves the exposure bar hidden, and setAlwaysShowExposureUi refuses to pin
     * it.
     */
    private boolean mIsShowExposureUi = true;
    /**
     * When true, the bar stays visible after clearFocusView, and onActionUp schedules no delayed
     * hide.
     */
    private boolean mIsAlwaysShowExposureUi = false;

    private int mExposureHeight;
    private int mExposureWidth;
    private PGSeekBar.OnSeekChangedListener mExternalOnSeekChangedListener;

    private PGAwbSeekBarV mExposureSeekBar;

    // 自动对焦相关UI显示需要使用的变量
    private ImageView mFocusView;
    /**
     * Side of the square focus ring in pixels. Half of it is subtracted from the touch point so
     * that the ring is centred on the touch.
     */
    private int mFocusAreaSize;
    private AnimatorSet mFocusAppearAnimator;
    private Animator mNormalAppearAnimator;

    private TextView mTimerCountView;
    private Animation mTimerCountAnimation;

    public CameraFunctionView(Context context) {
        this(context, null);
    }

    public CameraFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //focus
        mFocusAreaSize = (int) (FocusManager.FOCUS_AREA_LENGTH * 1.25f);
        mFocusView = new ImageView(getContext());
        mFocusView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams params = new LayoutParams(mFocusAreaSize, mFocusAreaSize);
        addView(mFocusView, params);

        mFocusView.setImageResource(R.drawable.shape_focus_normal);
        mFocusView.setVisibility(GONE);
        // These three steps form a bounce: 0.8 to 1 in 100 ms, 1 to 0.95 in 150 ms, and 0.95 back
        // to 1 in 150 ms, for 400 ms in all.
        Animator scaleUpBig = ObjectAnimator.ofPropertyValuesHolder(
                mFocusView,
                PropertyValuesHolder.ofFloat("scaleX", 0.80f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.80f, 1f)
        ).setDuration(100);
        Animator scaleDownSmall = ObjectAnimator.ofPropertyValuesHolder(
                mFocusView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f)
        ).setDuration(150);
        Animator scaleUpNormal = ObjectAnimator.ofPropertyValuesHolder(
                mFocusView,
                PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1f)
        ).setDuration(150);

        mFocusAppearAnimator = new AnimatorSet();
        mFocusAppearAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mFocusAppearAnimator.playSequentially(scaleUpBig, scaleDownSmall, scaleUpNormal);

        // The plain appearance is a single 100 ms scale from 0.8 to 1, used by drawFocusStart when
        // no bounce is wanted.
        mNormalAppearAnimator = ObjectAnimator.ofPropertyValuesHolder(
                mFocusView,
                PropertyValuesHolder.ofFloat("scaleX", 0.80f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.80f, 1f)
        );
        mNormalAppearAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mNormalAppearAnimator.setDuration(100);

        //exposure
        mExposureSeekBar = new PGAwbSeekBarV(getContext());
        mExposureHeight = UIUtils.dp2px(180);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, mExposureHeight);
        // END respects right-to-left layouts and exists from API 17 on; older versions fall back
        // to RIGHT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        UIUtils.setMarginEnd(params2, UIUtils.dp2px(12));
        addView(mExposureSeekBar, params2);
        // This view listens to the seek bar itself, so it can keep the UI shown during a drag
        // before it forwards each event.
        mExposureSeekBar.setOnSeekChangedListener(this);
        mExposureSeekBar.setVisibility(GONE);

        //time count
        mTimerCountView = new TextView(getContext());
        mTimerCountView.setAlpha(0.9f);
        mTimerCountView.setTag(getResources().getString(R.string.tag_timer_count_view));
        mTimerCountView.setTextColor(getResources().getColor(android.R.color.white));
        mTimerCountView.setTextSize(65f);
        mTimerCountView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER;
        addView(mTimerCountView, params3);
        mTimerCountView.setVisibility(GONE);
    }

    public void showTimerCount(String time) {
        mTimerCountView.setText(time);
        mTimerCountView.setVisibility(VISIBLE);
        // A new animation is loaded on every call. When it ends, the text is hidden and the field
        // is cleared, which tells hideTimerCount that nothing is running.
        mTimerCountAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.time_count_down);
        mTimerCountAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mTimerCountView.setVisibility(GONE);
                mTimerCountAnimation = null;
            }
        });
        mTimerCountView.startAnimation(mTimerCountAnimation);
    }

    public void hideTimerCount() {
        // The text is hidden whether or not an animation was running.
        if (mTimerCountAnimation != null) {
            mTimerCountAnimation.cancel();
        }
        mTimerCountView.setVisibility(GONE);
    }

    /**
     * Only later show calls read the new flag; a bar already on screen stays visible until hide
     * runs.
     */
    public void setShowExposureUi(boolean showExposureUi) {
        mIsShowExposureUi = showExposureUi;
        mExposureSeekBar.reset();
    }

    public void setExposureSeekListener(PGSeekBar.OnSeekChangedListener listener) {
        mExternalOnSeekChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bar's width without its horizontal padding, recalculated on every layout pass.
        mExposureWidth = mExposureSeekBar.getWidth() - mExposureSeekBar.getPaddingLeft()
                - mExposureSeekBar.getPaddingRight();
    }

    public boolean isInFocusShowArea(int x, int y) {
        // The comparisons are strict, so a touch exactly on the ring's border counts as outside. A
        // ring left visible after the UI was marked hidden also counts as outside.
        return mIsUiVisible && mFocusView.getVisibility() == VISIBLE &&
                x > mFocusView.getLeft() && x < mFocusView.getRight() &&
                y > mFocusView.getTop() && y < mFocusView.getBottom();
    }

    /**
     * The ring is moved before it is shown, so it appears in the new place.
     */
    public void preShowFocusDown(int x, int y) {
        mInUiOperation = true;

        setFocusUiCenter(x, y);
        // Running appear animations are cancelled first; otherwise they would keep writing scale
        // values over the 0.8 set below.
        cancelShowAnim();

        show();
        mFocusView.setScaleX(0.8f);
        mFocusView.setScaleY(0.8f);
    }

    /**
     * The two values are passed straight to setFocusUiCenter as the new centre; they are not added
     * to the old position.
     */
    public void preShowFocusMove(int xDelta, int yDelta) {
        setFocusUiCenter(xDelta, yDelta);
    }

    /**
     * Ends the touch: the scale returns to 1 and the UI is marked not visible, so the delayed hide
     * fires in 2000 ms unless show runs first.
     */
    public void preShowFocusUp() {
        mInUiOperation = false;

        mFocusView.setScaleX(1f);
        mFocusView.setScaleY(1f);

        mIsUiVisible = false;
        // Removing the runnable first means repeated touches keep only one pending hide, timed
        // from the latest release.
        mUiHandler.removeCallbacks(mDelayHideRunnable);
        mUiHandler.postDelayed(mDelayHideRunnable, 2000);
    }

    @Override
    public void setFocusUiCenter(int x, int y) {
        // Before the first layout the width is 0. The call then returns without storing the point,
        // so the ring keeps its old position.
        if (getWidth() <= 0) {
            return;
        }

        LayoutParams params = (LayoutParams) mFocusView.getLayoutParams();
        // In right-to-left layouts the margin is measured from the right edge. For example, with a
        // width of 1080, x of 300 and a ring of 150, rightMargin is 1080 − 300 − 75 = 705; left to
        // right, leftMargin would be 225. Near an edge these margins can be negative.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && params.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            params.rightMargin = getWidth() - x - mFocusAreaSize / 2;
        } else {
            params.leftMargin = x - mFocusAreaSize / 2;
        }
        // The vertical centring uses the same half size, so y of 40 with a ring of 150 gives a
        // topMargin of −35.
        params.topMargin = y - mFocusAreaSize / 2;
        mFocusView.requestLayout();
    }

    @Override
    public void drawFocusStart(boolean withAppearAnim) {
        L.i("drawFocusStart");
        show();
        if (withAppearAnim) {
            mFocusAppearAnimator.start();
        } else {
            mNormalAppearAnimator.start();
        }
    }

    @Override
    public void drawFocusSuccess() {
        L.i("drawFocusSuccess");
    }

    @Override
    public void drawFocusFail() {
        L.i("drawFocusFail");
    }

    @Override
    public void clearFocusView() {
        L.i("clearFocusView");
        // The flag is cleared even during a touch, so after the touch ends the delayed hide can
        // still remove the UI.
        mIsUiVisible = false;
        if (!mInUiOperation) {
            hide();
            if (mIsAlwaysShowExposureUi) {
                mExposureSeekBar.setVisibility(VISIBLE);
            }
        }
    }

    public void setAlwaysShowExposureUi(boolean isAlwaysShowExposureUi) {
        // With exposure UI turned off, pinning is forced off and the bar's visibility is left
        // unchanged.
        if (!mIsShowExposureUi) {
            mIsAlwaysShowExposureUi = false;
            return;
        }

        mIsAlwaysShowExposureUi = isAlwaysShowExposureUi;

        // A pending delayed hide is dropped, so a newly pinned bar is not hidden 2000 ms later.
        // The bar's visibility is then set directly.
        mUiHandler.removeCallbacks(mDelayHideRunnable);
        if (mIsAlwaysShowExposureUi) {
            mExposureSeekBar.setVisibility(VISIBLE);
        } else {
            mExposureSeekBar.setVisibility(GONE);
        }
    }

    @Override
    public void onSeekValueChanged(float progress) {
        // Each change marks a drag in progress and cancels any pending hide, so the UI stays while
        // the thumb moves.
        mInUiOperation = true;
        mUiHandler.removeCallbacks(mDelayHideRunnable);
        if (mExternalOnSeekChangedListener != null) {
            mExternalOnSeekChangedListener.onSeekValueChanged(progress);
        }
    }

    @Override
    public void onActionUp() {
        mInUiOperation = false;
        if (mExternalOnSeekChangedListener != null) {
            mExternalOnSeekChangedListener.onActionUp();
        }

        // After a drag, a hide is scheduled only when the focus UI is not marked visible and the
        // bar is not pinned.
        if (!mIsUiVisible && !mIsAlwaysShowExposureUi) {
            mUiHandler.removeCallbacks(mDelayHideRunnable);
            mUiHandler.postDelayed(mDelayHideRunnable, 2000);
        }
    }

    private void cancelShowAnim() {
        // cancel stops the animation where it is, so the caller can set its own scale; hide uses
        // end instead, which jumps to the final scale of 1.
        if (mFocusAppearAnimator != null && mFocusAppearAnimator.isRunning()) {
            mFocusAppearAnimator.cancel();
        }
        if (mNormalAppearAnimator != null && mNormalAppearAnimator.isRunning()) {
            mNormalAppearAnimator.cancel();
        }
    }

    private void show() {
        mIsUiVisible = true;
        mUiHandler.removeCallbacks(mDelayHideRunnable);
        mFocusView.setVisibility(VISIBLE);
        if (mIsShowExposureUi) {
            mExposureSeekBar.setVisibility(VISIBLE);
        }
    }

    private void hide() {
        // The exposure bar is hidden even when it is pinned; clearFocusView shows it again when
        // the pin is set.
        mIsUiVisible = false;
        mFocusView.setVisibility(GONE);
        mExposureSeekBar.setVisibility(GONE);

        if (mFocusAppearAnimator != null && mFocusAppearAnimator.isRunning()) {
            mFocusAppearAnimator.end();
        }
        if (mNormalAppearAnimator != null && mNormalAppearAnimator.isRunning()) {
            mNormalAppearAnimator.end();
        }
    }
}
