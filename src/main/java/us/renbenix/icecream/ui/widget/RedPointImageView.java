/*
 * Image view that can draw a small filled red dot in its top-right corner, inside the padding.
 * setShowRedPoint toggles the dot and redraws only when the flag actually changes.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class RedPointImageView extends AppCompatImageView {
    private final Paint mRedPointPaint = new Paint();
    private final RectF mRedPointRect;
    /**
     * Radius of 3dp converted to pixels, so the dot is 6dp across.
     */
    private int mRedPointRadius;

    private boolean mIsShowRedPoint;

    public RedPointImageView(Context context) {
        this(context, null);
    }

    public RedPointImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyle) {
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
            // Adding the scroll offsets keeps the dot fixed to the view when its content is
            // scrolled. The x position puts the dot's right edge at the right padding and its top
            // at the top padding.
            canvas.translate(getScrollX() + getRight() - getLeft() - getPaddingRight() - 2 * mRedPointRadius,
                    getScrollY() + getPaddingTop());
            // The dot is drawn in the translated space at the origin, so the shared rect is reset
            // on each draw.
            mRedPointRect.set(0, 0, 2 * mRedPointRadius, 2 * mRedPointRadius);
            canvas.drawOval(mRedPointRect, mRedPointPaint);
            canvas.restore();
        }
    }
}
