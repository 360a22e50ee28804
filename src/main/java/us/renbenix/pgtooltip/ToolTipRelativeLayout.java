/*
 * Adds a ToolTipView to this layout sized to its content, then lets it place itself above the
 * target view; the returned view is what the caller keeps to remove the tooltip.
 */
package us.renbenix.pgtooltip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.view.View;

/**
 * The layer (laid over the screen) that tooltips are shown in.
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolTipView showToolTipForView(ToolTip toolTip, View view) {
        // Shows the bubble with its pointer under it.
        return show(toolTip, view, true);
    }

    /**
     * The same bubble without its pointer.
     */
    public ToolTipView showToolTipForViewWithoutTopFrame(ToolTip toolTip, View view) {
        return show(toolTip, view, false);
    }

    private ToolTipView show(ToolTip toolTip, View view, boolean withPointer) {
        ToolTipView toolTipView = new ToolTipView(getContext(), toolTip, withPointer);
        // Added before showAbove, so the tooltip is measured and laid out here before its position
        // is set.
        addView(toolTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toolTipView.showAbove(this, view);
        return toolTipView;
    }
}
