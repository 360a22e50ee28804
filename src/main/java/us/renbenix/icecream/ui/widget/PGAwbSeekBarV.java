/*
 * Vertical seek bar whose thumb is a drawable and whose position is kept two ways: as a pixel
 * offset measured up from the bottom end of the track (mThumbOffset), and as a rate from 0 to 1
 * (mSeekRate). onDraw works out the track geometry the first time it runs, then draws the track as
 * two bars with a gap around the thumb. Vertical drags go through the GestureDetector listener,
 * which clamps the offset, derives the rate and reports it to the seek listener. A Handler message
 * 0 hides the track and notifies the draw-state listener.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import us.renbenix.icecream.R;

public class PGAwbSeekBarV extends PGSeekBar{

    /**
     * Handles message 0 on its looper. The message turns the track off, notifies mDrawListener and
     * redraws. showSeekBarLine removes any pending message 0.
     */
    private Handler mHandler;
    private boolean mIsDrawLine = true;
    private OnDrawListener mDrawListener;
    /**
     * Refreshed on every onDraw and used by onDown as the vertical hit tolerance, so it stays 0
     * until the first draw.
     */
    private int tdHeight;

    public PGAwbSeekBarV(Context context) {

        super(context);
        init();
    }

    public PGAwbSeekBarV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(true);
        mThumbDrawable = getResources().getDrawable(R.drawable.ic_focus_thumb);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    mIsDrawLine = false;
                    if (mDrawListener != null) {
                        mDrawListener.onDrawState(mIsDrawLine);
                    }
                    invalidate();
                }
                return false;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new SeekBarGestureListener());
        // Adds half the drawable height to the inherited radius, so the measured width and the
        // track ends leave room for the thumb image.
        mThumbRadius += mThumbDrawable.getIntrinsicHeight() / 2;
        mLargeThumbRadius = 0;
        mThumbStrokeWidth = 0;
        mSeekRate = 0.5f; // 滑杆到中间
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // When the height is AT_MOST, the bar asks for six thumb-drawable heights and a width of
        // one thumb diameter plus horizontal padding.
        int bar_h = mThumbDrawable.getIntrinsicHeight() * 6;
        if (heightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(
                    View.MeasureSpec.makeMeasureSpec(mThumbRadius * 2
                            + getPaddingLeft() + getPaddingRight(), heightMode),
                    View.MeasureSpec.makeMeasureSpec(bar_h, heightMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero length means the geometry has not been computed yet. For example, height 300, no
        // padding, radius 20 and stroke 0 give length 260, start 20, end 280 and an offset of 130
        // at rate 0.5.
        if (mSeekLength == 0) {
            int height = getHeight();
            mSeekLength = height - getPaddingTop() - getPaddingBottom() - mThumbRadius * 2 - mThumbStrokeWidth * 2;
            mSeekLineStart = getPaddingTop() + mThumbRadius + mThumbStrokeWidth;
            mSeekLineEnd = height - getPaddingBottom() - mThumbRadius - mThumbStrokeWidth;
            // 重新计算拖动球在滑动的偏移值
            mThumbOffset = (int) (mSeekLength * mSeekRate);
        }
        if (mIsDrawLine) {
            int left = getPaddingLeft() + mThumbRadius - (mLineWidth / 2);
            int right = getPaddingLeft() + mThumbRadius + (mLineWidth / 2);
            int upTop = mSeekLineStart;
            // With the numbers above, the upper bar ends at 280-130-20=130 and the lower bar
            // starts at 170, leaving a 40px gap centred on the thumb at y=150.
            int upBottom = mSeekLineEnd - mThumbOffset + mThumbStrokeWidth / 2 - mThumbRadius;
            int downTop = upBottom + (mThumbRadius * 2);
            int downBottom = mSeekLineEnd;
            // While a touch is active and the rate is near the centre, both bars are drawn white.
            // The paints are reset to mMainColor afterwards, so the white lasts for this frame
            // only.
            if (mInTouch && mSeekRate >= 0.47f && mSeekRate <= 0.53f) {
                mLinePaint2.setColor(Color.WHITE);
                mLinePaint1.setColor(Color.WHITE);
            }
            if (upBottom > upTop) {
                canvas.drawRect(left, upTop, right, upBottom, mLinePaint2);
            }
            if (downBottom > downTop) {
                canvas.drawRect(left, downTop, right, downBottom, mLinePaint1);

            }
            mLinePaint2.setColor(mMainColor);
            mLinePaint1.setColor(mMainColor);
        }

        int centerX = mThumbRadius + getPaddingLeft();
        int centerY = mSeekLineEnd - mThumbOffset;
        int tdWidth = mThumbDrawable.getIntrinsicWidth();
        tdHeight = mThumbDrawable.getIntrinsicHeight();
        mThumbDrawable.setBounds(centerX - (tdWidth / 2),
                centerY - (tdHeight / 2), centerX + (tdWidth / 2), centerY + (tdHeight / 2));
        mThumbDrawable.draw(canvas);
        // The thumb was already drawn, so the scroller's current Y only takes effect on the next
        // draw.
        if (mScroller.computeScrollOffset()) {
            mThumbOffset = mScroller.getCurrY();
        }
    }

    @Override
    public void actionUp() {
        super.actionUp();
    }

    public void setShowBarLine(boolean bar_line){
        mIsDrawLine = bar_line;
        invalidate();
    }
    /**
     * Cancels a pending hide before showing the track again.
     */
    private void showSeekBarLine() {
        if (mHandler == null) return;
        mHandler.removeMessages(0);
        mIsDrawLine = true;
        if (mDrawListener != null) {
            mDrawListener.onDrawState(mIsDrawLine);
        }
    }

    private void removeSeekBarLine() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Clamps to [0, mSeekLength]. With length 260, -15 gives 0, 300 gives 260, and 42.7 truncates
     * to 42.
     */
    private int getThumbOffset(float thumbOffset) {
        return (int) (thumbOffset < 0 ? 0 : (thumbOffset > mSeekLength ? mSeekLength : thumbOffset));
    }

    public void reset() {
        mSeekRate = 0.5f;
        // If the geometry is not computed yet, this yields 0, but the first onDraw recomputes the
        // offset from the 0.5 rate.
        mThumbOffset = (int) (mSeekLength * mSeekRate);
        invalidate();
    }

    @Override
    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        mListener = listener;
    }

    public void setDrawStateListener(OnDrawListener listener) {
        mDrawListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Accepts a press only within one drawable height above or below the thumb centre
         * (mSeekLineEnd - mThumbOffset).
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // 只响应拖动球附近的按下
            if (e.getY() > mSeekLineEnd - mThumbOffset + tdHeight
                    || e.getY() < mSeekLineEnd - mThumbOffset - tdHeight) {
                return false;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float touchY = e2.getY();
            // mThumbOffset 代表上下滑动的距离
            mThumbOffset = getThumbOffset(mSeekLineEnd - touchY);
            // The rate is updated only when a listener exists, and a zero length is skipped to
            // avoid dividing by zero. For example, a touch at y=100 with end 280 gives offset 180
            // and rate 180/260≈0.69.
            if (mListener != null && mSeekLength != 0) {
                mSeekRate = (float) mThumbOffset / mSeekLength;
                mListener.onSeekValueChanged(mSeekRate);
            }
            invalidate();
            return true;
        }
    }

}
