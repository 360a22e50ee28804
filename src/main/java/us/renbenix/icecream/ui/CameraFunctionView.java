/*
 * Overlay that draws the tap-to-focus box, a vertical exposure slider and the self-timer countdown
 * on top of the camera preview. Touch code calls startFocusAt, moveFocusTo and scheduleFocusHide.
 * The focus engine drives the same view through the FocusIndicator callbacks drawFocusStart and
 * clearFocusView. The flags isFocusing and isTouchHeld are shared by all these paths: a held touch
 * or a running focus keeps the box and slider on screen, and hideFocusRunnable hides them only
 * once isFocusing is false. Slider events update this view's own state first and are then passed
 * on to an outside exposure listener.
 */
package us.renbenix.icecream.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a.a;

import us.renbenix.camera.focus.FocusConfig;
import us.renbenix.camera.focus.FocusIndicator;
import us.renbenix.common.log.Logger;
import us.renbenix.common.ui.widget.SimpleAnimationListener;
import us.renbenix.common.util.UiUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.widget.PGAwbSeekBarV;
import us.renbenix.icecream.ui.widget.PGSeekBar;

public class CameraFunctionView extends FrameLayout implements FocusIndicator, PGSeekBar.OnSeekChangedListener {
    private ImageView focusImage;
    /**
     * Success pulse: scale from 0.8 to 1.0 in 100 ms, dip to 0.95 in 150 ms, then back to 1.0 in
     * 150 ms, 400 ms in all.
     */
    private AnimatorSet focusAnimatorSet;
    /**
     * Failure animation is a single 100 ms grow from 0.8 to 1.0, without the dip.
     */
    private Animator focusFailAnimator;
    private PGAwbSeekBarV exposureSeekBar;
    private TextView timerCountView;
    private Animation timerAnimation;

    private PGSeekBar.OnSeekChangedListener exposureSeekListener;
    /**
     * Side length in px of the square focus box; half of it is the offset used to centre the box
     * on the touch point.
     */
    private int focusSize;
    private int exposureSeekHeight;
    /**
     * Usable track width of the slider, filled in by onLayout, so it is zero before the first
     * layout pass.
     */
    private int exposureSeekWidth;

    /**
     * True from showFocusView until a hide, scheduleFocusHide or clearFocusView; hideFocusRunnable
     * does nothing while it is set.
     */
    private boolean isFocusing;
    /**
     * True while a finger holds the focus box or drags the slider; clearFocusView leaves the UI on
     * screen while it is set.
     */
    private boolean isTouchHeld;
    private boolean showExposureUi = true;
    /**
     * Keeps the slider visible without a focus box; setAlwaysShowExposureUi only accepts true
     * while showExposureUi is true.
     */
    private boolean alwaysShowExposureUi = false;

    private final a handler = new a();

    public CameraFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CameraFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFunctionView(Context context) {
        this(context, null);
    }

    /**
     * Builds the three children in code, all starting GONE, and prepares the focus animators once
     * so later calls only start or cancel them.
     */
    private void initViews() {
        // 调整对焦图标的大小
        focusSize = (int) (FocusConfig.focusAreaSize * 1.25f);
        focusImage = new ImageView(getContext());
        // CENTER draws the drawable at its own size in the middle of the enlarged box instead of
        // stretching it.
        focusImage.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams layoutParams = new LayoutParams(focusSize, focusSize);
        addView(focusImage, layoutParams);
        focusImage.setImageResource(R.drawable.shape_focus_normal);
        focusImage.setVisibility(GONE);

        Animator scaleXY1 = ObjectAnimator.ofPropertyValuesHolder(focusImage,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f));
        scaleXY1.setDuration(100);
        Animator scaleXY2 = ObjectAnimator.ofPropertyValuesHolder(focusImage,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.95f));
        scaleXY2.setDuration(150);
        Animator scaleXY3 = ObjectAnimator.ofPropertyValuesHolder(focusImage,
                PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1.0f));
        scaleXY3.setDuration(150);

        focusAnimatorSet = new AnimatorSet();
        Interpolator interpolator = new FastOutSlowInInterpolator();
        // An interpolator set on the AnimatorSet is applied to each of its three steps.
        focusAnimatorSet.setInterpolator(interpolator);
        focusAnimatorSet.playSequentially(scaleXY1, scaleXY2, scaleXY3);

        focusFailAnimator = ObjectAnimator.ofPropertyValuesHolder(focusImage,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f));
        focusFailAnimator.setInterpolator(new FastOutSlowInInterpolator());
        focusFailAnimator.setDuration(100);

        exposureSeekBar = new PGAwbSeekBarV(getContext());
        // The slider is 180 dp tall, centred vertically at the end edge with a 12 dp end margin.
        exposureSeekHeight = UiUtils.dpToPx(180);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, exposureSeekHeight);

        if (Build.VERSION.SDK_INT >= 17) { // 兼容RTL的布局
            layoutParams.gravity = GravityCompat.END | Gravity.CENTER_VERTICAL;
        } else {
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        UiUtils.setMarginEnd(layoutParams, UiUtils.dpToPx(12));
        addView(exposureSeekBar, layoutParams);
        // This view listens to the slider itself so it can track touch state before forwarding
        // events to exposureSeekListener.
        exposureSeekBar.setOnSeekChangedListener(this);
        exposureSeekBar.setVisibility(GONE);

        timerCountView = new TextView(getContext());
        timerCountView.setAlpha(0.9F);
        timerCountView.setTag(getResources().getString(R.string.tag_timer_count_view));
        timerCountView.setTextColor(getResources().getColor(android.R.color.white));
        // The size is in sp, so the digits scale with the user's font setting.
        timerCountView.setTextSize(65);
        timerCountView.setTypeface(Typeface.DEFAULT_BOLD);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(timerCountView, layoutParams);
        timerCountView.setVisibility(GONE);
    }

    // 显示自拍的时间倒数数字
    public void showCountDown(String text) {
        // Each call loads a fresh animation and replaces the one in timerAnimation; when it ends,
        // the listener hides the text and clears the field.
        timerCountView.setText(text);
        timerCountView.setVisibility(VISIBLE);
        timerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.time_count_down);
        timerAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                timerCountView.setVisibility(GONE);
                timerAnimation = null;
            }
        });
        timerCountView.startAnimation(timerAnimation);
    }

    // 自拍时间到后，隐藏倒数数字
    public void hideCountDown() {
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        // The text is hidden here whether or not an animation was running.
        timerCountView.setVisibility(GONE);
    }

    public void setShowExposureUi(boolean show) {
        this.showExposureUi = show;
        // The slider's visibility is not changed here; the new flag is read the next time
        // showFocusView or setAlwaysShowExposureUi runs.
        this.exposureSeekBar.refresh();
    }

    public void setExposureSeekListener(PGSeekBar.OnSeekChangedListener listener) {
        this.exposureSeekListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        exposureSeekWidth = exposureSeekBar.getWidth() - exposureSeekBar.getPaddingLeft()
                - exposureSeekBar.getPaddingRight();
    }

    // 判断点击位置是不是在对焦框中
    public boolean isPointInFocusView(int x, int y) {
        // The strict comparisons exclude the box border, and the result is false once isFocusing
        // has been cleared, even if the box is still visible.
        return isFocusing && focusImage.getVisibility() == VISIBLE
                && x > focusImage.getLeft() && x < focusImage.getRight()
                && y > focusImage.getTop() && y < focusImage.getBottom();
    }

    // 对焦的显示效果
    public void startFocusAt(int x, int y) {
        // The touch is marked as held first, so a clearFocusView arriving meanwhile leaves the box
        // up.
        isTouchHeld = true;
        setFocusPosition(x, y);
        // Running animations are cancelled before the scale is reset below, so they cannot
        // overwrite it.
        cancelFocusAnimations();
        showFocusView();

        // 0.8 is the first frame of both animators, so drawFocusStart grows the box from here
        // without a jump.
        focusImage.setScaleX(0.8f);
        focusImage.setScaleY(0.8f);
    }

    public void moveFocusTo(int x, int y) {
        setFocusPosition(x, y);
    }

    public void scheduleFocusHide() {
        // Runs when the touch lifts: the scale returns to full, both flags are cleared and
        // hideFocusRunnable is passed to the handler with 2000L; the runnable checks isFocusing
        // again, so a focus started in between keeps the box.
        isTouchHeld = false;
        focusImage.setScaleX(1.0f);
        focusImage.setScaleY(1.0f);
        isFocusing = false;

        handler.c(hideFocusRunnable);
        handler.a(hideFocusRunnable, 2000L);
    }

    //对焦框的位置
    @Override
    public void setFocusPosition(int x, int y) {
        // Skipped before the first layout because the RTL branch needs the width. Example: x = 500
        // with a 250 px box gives leftMargin 375, so the box spans 375 to 625 around the tap.
        if (getWidth() > 0) {
            LayoutParams params = (LayoutParams) focusImage.getLayoutParams();
            if (Build.VERSION.SDK_INT >= 17 && params.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                // In RTL the box is placed from the right edge, so the margin is measured from
                // getWidth() - x.
                params.rightMargin = getWidth() - x - focusSize / 2;
            } else {
                params.leftMargin = x - focusSize / 2; // 保证对焦框的中心对准点击的位置，而不是左上角
            }
            params.topMargin = y - focusSize / 2;
            focusImage.requestLayout();
        }
    }

    //开始对焦动画
    @Override
    public void drawFocusStart(boolean success) {
        Logger.info("drawFocusStart");
        // Shows the box again, which also sets isFocusing, then plays the three-step pulse on
        // success or the single grow on failure.
        showFocusView();
        if (success) {
            focusAnimatorSet.start();
        } else {
            focusFailAnimator.start();
        }
    }

    //对焦成功
    @Override
    public void drawFocusSuccess() {
        Logger.info("drawFocusSuccess");
    }

    //对焦失败
    @Override
    public void drawFocusFail() {
        Logger.info("drawFocusFail");
    }

    //清除所有对焦动画和对焦框UI
    @Override
    public void clearFocusView() {
        Logger.info("clearFocusView");
        // Focus is over, but while a touch is held the box and slider stay up; otherwise both are
        // hidden, and the slider comes back alone if alwaysShowExposureUi is set.
        isFocusing = false;
        if (!isTouchHeld) {
            hideFocusView();
            if (alwaysShowExposureUi) {
                exposureSeekBar.setVisibility(VISIBLE);
            }
        }
    }

    public void setAlwaysShowExposureUi(boolean show) {
        if (!showExposureUi) {
            // With the exposure UI off, the flag is forced to false and visibility is left as it
            // is.
            this.alwaysShowExposureUi = false;
        } else {
            this.alwaysShowExposureUi = show;
            handler.c(hideFocusRunnable);
            if (this.alwaysShowExposureUi) {
                exposureSeekBar.setVisibility(VISIBLE);
            } else {
                exposureSeekBar.setVisibility(GONE);
            }
        }
    }

    //调节曝光
    @Override
    public void onSeekChanged(float exposure) {
        // A slider drag counts as a held touch, so clearFocusView does not hide the UI mid-drag.
        isTouchHeld = true;
        handler.c(hideFocusRunnable);
        if (exposureSeekListener != null) {
            exposureSeekListener.onSeekChanged(exposure);
        }
    }

    @Override
    public void onSeekFinished() {
        isTouchHeld = false;
        if (exposureSeekListener != null) {
            exposureSeekListener.onSeekFinished();
        }

        // After a drag, hideFocusRunnable is scheduled again unless a focus is running or the
        // slider must stay visible.
        if (!isFocusing && !alwaysShowExposureUi) {
            handler.c(hideFocusRunnable);
            handler.a(hideFocusRunnable, 2000L);
        }
    }

    //取消对焦动画
    private void cancelFocusAnimations() {
        if (focusAnimatorSet != null && focusAnimatorSet.isRunning()) {
            // cancel leaves the scale where it stopped; startFocusAt overwrites it right after.
            focusAnimatorSet.cancel();
        }
        if (focusFailAnimator != null && focusFailAnimator.isRunning()) {
            focusFailAnimator.cancel();
        }
    }

    //显示对焦UI
    private void showFocusView() {
        // Setting isFocusing makes any hideFocusRunnable that still runs return without hiding.
        isFocusing = true;
        handler.c(hideFocusRunnable);
        focusImage.setVisibility(VISIBLE);
        if (showExposureUi) {
            exposureSeekBar.setVisibility(VISIBLE);
        }
    }

    //隐藏对焦UI
    private void hideFocusView() {
        isFocusing = false;
        focusImage.setVisibility(GONE);
        exposureSeekBar.setVisibility(GONE);

        if (focusAnimatorSet != null && focusAnimatorSet.isRunning()) {
            // end jumps a running animator to its final values, so the box is at full scale the
            // next time it becomes visible.
            focusAnimatorSet.end();
        }

        if (focusFailAnimator != null && focusFailAnimator.isRunning()) {
            focusFailAnimator.end();
        }
    }

    private final Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The check turns a run left over from an earlier touch into a no-op if a new focus
            // has started since.
            if (!isFocusing) {
                hideFocusView();
            }
        }
    };
}
