/*
 * Draws a circular shutter button as a stroked outer ring around a filled inner disc, adding a
 * white close icon in the CAMERA_TIMER status. Because it is stateful, onStateChange tracks
 * pressed or focused state. A release that comes soon enough after the press, with the status
 * unchanged, starts a shrink-and-regrow animation of the disc. draw advances that animation from
 * uptime each frame and keeps invalidating itself until it completes. Colours come from the accent
 * resources, and sizes are dp constants converted once in init.
 */
package us.renbenix.icecream.camera.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class ShutterDrawable extends android.graphics.drawable.Drawable {

    /**
     * ANIM_TYPE_NONE means idle; draw only advances the disc radius while the type differs from
     * it.
     */
    private static final int ANIM_TYPE_NONE = 0;
    private static final int ANIM_TYPE_PRESSED = 2;
    /**
     * Animation length in milliseconds, compared against SystemClock.uptimeMillis deltas in draw.
     */
    private static final int ANIM_DURATION = 325;

    /**
     * Radii are in dp and converted to pixels in init: inner disc 29, outer ring 32, ring stroke
     * 2.
     */
    private static final float RADIUS_INTERNAL = 29;

    private static final float RADIUS_OUT = 32;

    private static final float RADIUS_OUT_STROKE = 2;


    private final Paint mPaint = new Paint();
    private final Paint mOutPaint = new Paint();

    private int mNormalColor;

    private int mPressColor;


    private float mRadiusInternal;

    /**
     * Radius actually drawn for the disc, moved from mCurRadiusInternalFrom toward
     * mCurRadiusInternalTo while an animation runs.
     */
    private float mCurRadiusInternal;// 算换后的实际半径


    private float mRadiusOut;
    private float mRadiusOutStroke;

    private float mCurRadiusInternalFrom;
    private float mCurRadiusInternalTo;

    private int mAnimType = ANIM_TYPE_NONE;
    private long mAnimStartTime;
    private float mAnimDuration;

    private Interpolator mAnimInterpolator;

    private boolean mIsPressedOrFocused;

    private Drawable mCloseDrawable;


    private Status mStatus = Status.CAMERA;
    /**
     * Status captured at press time; the release animation plays only if the status is still the
     * same.
     */
    private Status mPressedStatus;

    public ShutterDrawable(Context c, Status status) {

        mOutPaint.setAntiAlias(true);
        mOutPaint.setStyle(Paint.Style.STROKE);

        mPaint.setAntiAlias(true);

        mAnimInterpolator = new FastOutSlowInInterpolator();

        // init must run first, because the default status is CAMERA and changeStatus(CAMERA)
        // returns early without touching anything.
        init(c);
        changeStatus(status);
    }

    private void init(Context c) {
        mNormalColor = c.getResources().getColor(R.color.colorAccent);
        mPressColor = c.getResources().getColor(R.color.colorAccentDark);


        mRadiusOut = UIUtils.dp2px(RADIUS_OUT);
        mRadiusOutStroke = UIUtils.dp2px(RADIUS_OUT_STROKE);
        mRadiusInternal = UIUtils.dp2px(RADIUS_INTERNAL);

        mCurRadiusInternal = mRadiusInternal;

        mOutPaint.setColor(mNormalColor);
        mOutPaint.setStrokeWidth(mRadiusOutStroke);


        mCloseDrawable = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_close, null);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mCloseDrawable.setColorFilter(colorFilter);

    }


    public void changeStatus(Status status) {
        // An unchanged status skips the redraw.
        if (mStatus == status)
            return;

        mStatus = status;
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isPressedOrFocused = false;
        // Pressed and focused are treated alike; either one counts as held.
        for (int s : states) {
            if (s == android.R.attr.state_pressed || s == android.R.attr.state_focused) {
                isPressedOrFocused = true;
                break;
            }
        }

        if (mIsPressedOrFocused && !isPressedOrFocused) { // 从pressed或者foucsed过度到非pressed或focused
            // Times are in milliseconds derived from nanoTime. For example, a press at 1000 ms and
            // release at 1300 ms with a 500 ms long-press timeout gives 300 < 500, so it animates.
            // A long press does not animate, nor does a release in CAMERA_TIMER status.
            if (mPressedTime == 0 || ((System.nanoTime() / 1000000L) - mPressedTime) < ViewConfiguration.getLongPressTimeout()) {
                // 只有在前后状态一致时才显示动画
                if (mStatus != Status.CAMERA_TIMER && mStatus == mPressedStatus) {
                    startPressedAnim();
                }
            }
            invalidateSelf();
        } else if (isPressedOrFocused && !mIsPressedOrFocused) {
            invalidateSelf();
        }

        // A press stamps the current status and time, and a release clears both so the next press
        // starts fresh.
        mIsPressedOrFocused = isPressedOrFocused;
        if (mIsPressedOrFocused) {
            mPressedStatus = mStatus;
            mPressedTime = (System.nanoTime() / 1000000L);
        } else {
            mPressedStatus = null;
            mPressedTime = 0;
        }

        // Returning true tells the framework the drawable's appearance may have changed after
        // every state update.
        return true;
    }

    private void startPressedAnim() {
        // A running animation is not restarted, so rapid taps do not jump the radius.
        if (mAnimType != ANIM_TYPE_NONE) {
            return;
        }

        mAnimStartTime = SystemClock.uptimeMillis();
        mAnimType = ANIM_TYPE_PRESSED;

        mCurRadiusInternalFrom = mCurRadiusInternal;
        // The target is 60% of the full inner radius; 29dp shrinks to 17.4dp.
        mCurRadiusInternalTo = 0.6f * mRadiusInternal;
        mAnimDuration = ANIM_DURATION;

        invalidateSelf();
    }


    private long mPressedTime;

    @Override
    public void draw(Canvas canvas) {

        if (mAnimType != ANIM_TYPE_NONE && mAnimStartTime >= 0) {
            // Elapsed time is turned into a clamped fraction: 162.5 ms into the 325 ms run gives
            // 0.5 before interpolation.
            float f = (SystemClock.uptimeMillis() - mAnimStartTime) / mAnimDuration;
            f = Math.max(0.0f, Math.min(1.0f, f));
            float interpolation = mAnimInterpolator.getInterpolation(f);

            if (mAnimType == ANIM_TYPE_PRESSED) {
                // shrink during the first half, grow back during the second
                if (interpolation <= 0.5f) {
                    // This tent mapping turns one run into shrink then regrow. Interpolation 0.25
                    // gives f = 0.5, 0.5 gives 1, which is the smallest radius, and 1.0 gives 0,
                    // back at the starting radius.
                    f = interpolation * 2.0f;
                } else {
                    f = 2.0f - interpolation * 2.0f;
                }
                mCurRadiusInternal = mCurRadiusInternalFrom + (mCurRadiusInternalTo - mCurRadiusInternalFrom) * f;

            } else {
                mCurRadiusInternal = mCurRadiusInternalFrom + (mCurRadiusInternalTo - mCurRadiusInternalFrom) * interpolation;
            }
            // The animation ends only once the interpolated value reaches 1, which needs the
            // clamped fraction at 1.
            if (interpolation >= 1.0f) {
                mAnimType = ANIM_TYPE_NONE;
            }
        }

        Rect bounds = getBounds();

        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        // The stroke is centred on the radius, so the ring reaches half a stroke beyond
        // mRadiusOut.
        canvas.drawCircle(centerX, centerY, mRadiusOut, mOutPaint);

        // 按下
        if (mIsPressedOrFocused) {
            mPaint.setColor(mPressColor);
        } else {
            mPaint.setColor(mNormalColor);
        }

        canvas.drawCircle(centerX, centerY, mCurRadiusInternal, mPaint);

        if (mStatus == Status.CAMERA_TIMER) {
            // The icon is half the bounds in each direction and shifted by half the centre. For
            // 100x100 bounds at the origin that gives a 50x50 icon at 25,25, which is centred.
            mCloseDrawable.setBounds(0, 0, bounds.width() / 2, bounds.height() / 2);
            canvas.save();
            canvas.translate(centerX / 2f, centerY / 2f);
            mCloseDrawable.draw(canvas);
            canvas.restore();
        }

        // Self-invalidation schedules the next frame until the animation clears its type.
        if (mAnimType != ANIM_TYPE_NONE) {
            invalidateSelf();
        }
    }

    public enum Status {CAMERA, CAMERA_TIMER}

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the inner disc paint, not the outer ring or the close
        // icon.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework deliver state changes to onStateChange.
        return true;
    }


    @Override
    public int getIntrinsicWidth() {
        // The size covers the ring plus one stroke on each side, rounded. At a density of 2, (64 +
        // 4) * 2 = 136, and adding 0.5 still truncates to 136.
        return Float.valueOf((mRadiusOut + mRadiusOutStroke) * 2 + 0.5f).intValue();
    }

    @Override
    public int getIntrinsicHeight() {
        return Float.valueOf((mRadiusOut + mRadiusOutStroke) * 2 + 0.5f).intValue();
    }
}
