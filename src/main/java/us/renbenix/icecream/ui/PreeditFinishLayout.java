/*
 * A LinearLayout that fills the height its parent offers when its content fits. When the content
 * is taller, it grows past that height by an extra 50dp so it can be scrolled. onMeasure first
 * measures with the incoming spec, then measures again with an exact height taken from that
 * result. Between the two passes it briefly writes the chosen height into its layout params, then
 * sets them back to wrap content.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import us.renbenix.common.util.DisplayUtils;

public class PreeditFinishLayout extends LinearLayout {
    public PreeditFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreeditFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreeditFinishLayout(Context context) {
        super(context);
    }

    //优先不滑动方式写布局，如果屏幕高度不够就滑动
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the size from the parent's spec. Under an UNSPECIFIED spec it may be 0, and then
        // the content always counts as taller.
        int localHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int remoteHeight = getMeasuredHeight();
        if (remoteHeight > localHeight) {    //重新让高度跟滑动
            // Example: content 900px, offered 800px, density 3 gives 900 + 150 = 1050 as the exact
            // height.
            getLayoutParams().height = remoteHeight + DisplayUtils.dpToPx(50);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
            // Restored so that the next measure pass again starts from the content's natural
            // height.
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // The offered height is used even when the content is shorter, so the layout fills the
            // available space.
            getLayoutParams().height = localHeight;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(localHeight, MeasureSpec.EXACTLY));
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
