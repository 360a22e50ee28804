/*
 * Text view that can draw a small filled red dot in its top-right corner, after the normal text
 * drawing. setShowRedPoint toggles the dot and redraws only when the flag actually changes.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class RedPointTextView extends AppCompatTextView {
    private final Paint mRedPointPaint = new Paint();
    private final RectF mRedPointRect;
    /**
     * Radius of 3dp converted to pixels, giving a 6dp dot.
     */
    private int mRedPointRadius;

    private boolean mIsShowRedPoint;

    public RedPointTextView(Context context) {
        this(context, null);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRedPointPaint.setAntiAlias(true);
        mRedPointPaint.setStyle(Paint.Style.FILL);
        mRedPointPaint.setColor(getResources().getColor(R.color.colorRedPoint));
        mRedPointRect = new RectF();
        mRedPointRadius = UIUtils.dp2px(3);
    }

    public void setShowRedPoint(boolean isShowRedPoint) {
        // Compares with the old flag first, so repeated calls with the same value cause no redraw.
        boolean needToInvalidate = isShowRedPoint != mIsShowRedPoint;
        mIsShowRedPoint = isShowRedPoint;
        if (needToInvalidate) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsShowRedPoint) {
            canvas.save();
            // Scroll offsets are added so the dot stays put when the text scrolls. Unlike the
            // image view, the right padding is not subtracted, so the dot touches the view's right
            // edge while its top sits at the top padding.
            canvas.translate(getScrollX() + getRight() - getLeft() - 2 * mRedPointRadius,
                    getScrollY() + getPaddingTop());
            // The oval fills a square of one diameter drawn at the translated origin.
            mRedPointRect.set(0, 0, 2 * mRedPointRadius, 2 * mRedPointRadius);
            canvas.drawOval(mRedPointRect, mRedPointPaint);
            canvas.restore();
        }
    }
}
