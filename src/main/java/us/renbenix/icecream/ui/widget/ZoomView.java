/*
 * Draws a broken line through the view centre, one segment on each side of a central gap, turned
 * to the angle of the line from point 1 to point 2. Each segment has a background stroke at full
 * length and a foreground stroke covering the fraction given by the zoom value, growing outward
 * from the gap. Callers set both points with setPoint1 and setPoint2, then call setCurrentValue,
 * which clamps the value, recomputes the angle and redraws.
 */
package us.renbenix.icecream.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class ZoomView extends View {

    private Paint mPaint;

    private int mCenterGap = UIUtils.dp2px(40);
    private int mPadding = UIUtils.dp2px(40);
    private int mStokeWidth = UIUtils.dp2px(3);
    private int mBackgroundColor;
    private int mForegroundColor;

    private float mCurrentZoom;
    private float mCurrentDegree;

    /**
     * Endpoints of the direction line; they are read only when setCurrentValue recomputes the
     * angle.
     */
    float x1;
    float x2;
    float y1;
    float y2;


    public ZoomView(Context context) {
        super(context);
        init();
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        mBackgroundColor = getResources().getColor(R.color.colorSnapCaptureMask);
        mForegroundColor = getResources().getColor(R.color.colorAccent);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStokeWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int min = width < height ? width : height;
        // Length per side is half the shorter view side less the centre gap and padding. Example:
        // a 1080 px width with a 120 px gap and 120 px padding gives 300 px segments, and a zoom
        // of 0.5 fills 150 px of each.
        int length = min / 2 - mCenterGap - mPadding;

        canvas.save();
        canvas.translate(width / 2, height / 2); // 将原点移到视图中心
        canvas.rotate(mCurrentDegree); // 按当前角度旋转画布

        //画背景线
        mPaint.setColor(mBackgroundColor);
        canvas.drawLine(-length - mCenterGap, 0, -mCenterGap, 0, mPaint);
        canvas.drawLine(mCenterGap, 0, mCenterGap + length, 0, mPaint);

        //画前置颜色线
        mPaint.setColor(mForegroundColor);
        int zoomLength = (int) (length * mCurrentZoom);
        canvas.drawLine(-zoomLength - mCenterGap, 0, -mCenterGap, 0, mPaint);
        canvas.drawLine(mCenterGap, 0, mCenterGap + zoomLength, 0, mPaint);

        canvas.restore();

    }

    public void setCurrentValue(float currentZoom) {
        // Values outside 0 to 1 are clamped, so the foreground never runs past the background.
        if (currentZoom < 0f) {
            currentZoom = 0f;
        } else if (currentZoom > 1f) {
            currentZoom = 1f;
        }
        mCurrentZoom = currentZoom;

        // atan2 gives radians, converted here to degrees for Canvas.rotate; with y growing
        // downward, points (0,0) and (100,100) give 45, a clockwise turn.
        mCurrentDegree = (float) (Math.atan2(y2 - y1, x2 - x1) / Math.PI) * 180; //获取旋转角度

        invalidate();
    }

    public void setPoint1(float x, float y) {
        x1 = x;
        y1 = y;
    }

    public void setPoint2(float x, float y) {
        x2 = x;
        y2 = y;
    }

    public float getCurrentZoom() {
        return mCurrentZoom;
    }
}
