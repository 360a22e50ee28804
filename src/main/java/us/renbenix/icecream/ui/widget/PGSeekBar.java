package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import us.renbenix.common.util.UIUtils;

/**
 * Base of the app's seek bars: the track and thumb state a subclass draws, and the touch
 * handling that feeds the subclass's gesture detector and reports the release.
 */
public class PGSeekBar extends View {
    protected Drawable mThumbDrawable;
    protected GestureDetector mGestureDetector;
    protected int mThumbRadius;
    protected int mLargeThumbRadius;
    protected int mThumbStrokeWidth;
    protected int mSeekLength;
    protected int mSeekLineStart;
    protected int mSeekLineEnd;
    protected int mThumbOffset;
    protected int mLineWidth;
    protected int mMainColor;
    protected float mSeekRate;
    protected boolean mInTouch;
    protected Paint mLinePaint1;
    protected Paint mLinePaint2;
    protected Scroller mScroller;
    protected OnSeekChangedListener mListener;
    protected boolean mVertical;

    public PGSeekBar(Context context) {
        this(context, null);
    }

    public PGSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = UIUtils.dp2px(2);
        mLargeThumbRadius = UIUtils.dp2px(4);
        mThumbStrokeWidth = UIUtils.dp2px(1);
        mLineWidth = UIUtils.dp2px(1.5f);
        mMainColor = 0xCCFFFFFF;
        mLinePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint1.setColor(mMainColor);
        mLinePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint2.setColor(mMainColor);
        mScroller = new Scroller(context);
    }

    public void setOrientation(boolean vertical) {
        mVertical = vertical;
    }

    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        mListener = listener;
    }

    /**
     * The finger left the bar.
     */
    public void actionUp() {
        mInTouch = false;
        if (mListener != null) {
            mListener.onActionUp();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector != null && mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down the detector refuses (away from the thumb) lets the touch go on below.
                if (!handled) {
                    return false;
                }
                mInTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUp();
                break;
        }
        invalidate();
        return true;
    }

    public interface OnSeekChangedListener {
        void onSeekValueChanged(float value);

        void onActionUp();
    }

    public interface OnDrawListener {
        void onDrawState(boolean isDrawLine);
    }
}
