/*
 * Image button that cycles through the items of one CameraSettingGroup. It shows the current
 * item's icon, tinted by a colour index shared across items, and can draw a small red dot in its
 * top-right corner. A click listener is attached only by setCameraSettingGroup, and only for an
 * enabled group. An item-change listener sees the next item first and can stop the local switch by
 * returning true.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import us.renbenix.camera.settings.model.CameraSettingGroup;
import us.renbenix.camera.settings.model.CameraSettingItem;
import us.renbenix.common.util.UiUtils;
import us.renbenix.icecream.R;

public class CameraSettingGroupView extends AppCompatImageView implements View.OnClickListener {
    private CameraSettingGroup cameraSettingGroup;
    /**
     * Index into each item's colorRes array, kept so the tint is reapplied after every icon
     * change.
     */
    private int colorIndex;

    private final Paint redPointPaint = new Paint();
    private final RectF redPointRect;
    private boolean showRedPoint;
    private int redPointRadius;

    private CameraSettingGroupView.OnCameraSettingItemChangedListener itemChangedListener;

    public CameraSettingGroupView(Context context) {
        this(context, null);
    }

    public CameraSettingGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSettingGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        redPointPaint.setAntiAlias(true);
        redPointPaint.setStyle(Paint.Style.FILL);
        redPointPaint.setColor(getResources().getColor(R.color.colorRedPoint));
        redPointRect = new RectF();
        // The dot is 6 dp across.
        redPointRadius = UiUtils.dpToPx(3);
    }

    // 是否在右上角绘制小红点
    public void setShowRedPoint(boolean show) {
        // Only stores the flag; the dot is drawn or skipped on the next draw.
        this.showRedPoint = show;
    }

    public void setOnCameraSettingItemChangedListener(
            CameraSettingGroupView.OnCameraSettingItemChangedListener listener) {
        this.itemChangedListener = listener;
    }

    public void setCameraSettingGroup(CameraSettingGroup cameraSettingGroup) {
        this.cameraSettingGroup = cameraSettingGroup;

        // A null or disabled group removes the click listener but leaves the current icon in
        // place.
        if (cameraSettingGroup != null && cameraSettingGroup.isEnabled()) {
            CameraSettingItem item = cameraSettingGroup.getCurrentItem();
            setImageResource(item.iconRes);
            // The tint is applied again because setImageResource supplies a new drawable without
            // the filter.
            setColorIndex(colorIndex);
            super.setOnClickListener(this);
        } else {
            super.setOnClickListener(null);
        }
    }

    // 点击监听只在 setCameraSettingGroup 中设置，外部设置的监听被忽略
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (cameraSettingGroup != null && cameraSettingGroup.isEnabled()) {
            if (itemChangedListener != null) {
                // A true result means the listener handled the change, so the group and icon stay
                // as they are.
                boolean handled = itemChangedListener.onItemChange(cameraSettingGroup.getNextItem());
                if (!handled) {
                    cameraSettingGroup.switchToNext();
                    setImageResource(cameraSettingGroup.getCurrentItem().iconRes);
                    setColorIndex(colorIndex);
                }
            } else {
                cameraSettingGroup.switchToNext();
                setImageResource(cameraSettingGroup.getCurrentItem().iconRes);
                setColorIndex(colorIndex);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showRedPoint) {
            canvas.save();
            // Moves the origin to the top-right corner inside the padding, at width - paddingRight
            // - diameter; the scroll offset keeps the dot fixed within the view.
            canvas.translate(getScrollX() + getRight() - getLeft() - getPaddingRight()
                    - redPointRadius * 2, getScrollY() + getPaddingTop());
            redPointRect.set(0, 0, redPointRadius * 2, redPointRadius * 2);
            canvas.drawOval(redPointRect, redPointPaint);
            canvas.restore();
        }
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        if (cameraSettingGroup != null) {
            CameraSettingItem item = cameraSettingGroup.getCurrentItem();
            // Items without colours keep an untinted icon; colorIndex must be a valid index into
            // colorRes, e.g. 0 or 1 for a two-colour item.
            if (item != null && item.colorRes != null && item.colorRes.length != 0) {
                int cid = item.colorRes[colorIndex];
                // 按颜色下标给图标着色
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getResources()
                        .getColor(cid), PorterDuff.Mode.SRC_ATOP);
                // SRC_ATOP keeps the icon's shape and alpha and replaces its colour.
                getDrawable().setColorFilter(colorFilter);
            }
        }
    }

    // 设置当前选中的是哪一个item
    public void setCurrent(int i) {
        // A group must already be set, since it is used without a null check.
        cameraSettingGroup.setCurrent(i);
        setImageResource(cameraSettingGroup.getCurrentItem().iconRes);
        setColorIndex(colorIndex);
    }

    public interface OnCameraSettingItemChangedListener {
        boolean onItemChange(CameraSettingItem item);
    }
}
