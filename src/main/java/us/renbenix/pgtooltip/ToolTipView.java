/*
 * Builds a vertical bubble from a ToolTip, a text or supplied view on a rounded background with an
 * optional triangle pointer under it, then on its first draw moves itself above the target, inside
 * the parent.
 */
package us.renbenix.pgtooltip;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tooltip bubble placed above its target view, with a pointer (the frame) under it aimed at the
 * target's centre.
 */
public class ToolTipView extends LinearLayout {

    private static final float POINTER_DP = 8;

    ToolTipView(Context context, ToolTip toolTip, boolean withPointer) {
        super(context);
        setOrientation(VERTICAL);
        // With a density of 2, the 8 dp pointer is 16 px tall and 32 px wide.
        int pointer = dp(POINTER_DP);

        View content = toolTip.contentView;
        if (content == null) {
            TextView textView = new TextView(context);
            textView.setText(toolTip.text);
            textView.setTextColor(toolTip.textColor);
            textView.setPadding(dp(12), dp(8), dp(12), dp(8));
            content = textView;
        }
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(toolTip.color);
        bubble.setCornerRadius(dp(4));
        // A supplied content view also gets its background replaced by the bubble; the text colour
        // applies only to the created TextView.
        content.setBackground(bubble);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (withPointer) {
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(2, 0);
            path.lineTo(1, 1);
            path.close();
            // The path fills a 2 by 1 box that PathShape stretches over the view, so the triangle
            // points down at its bottom centre.
            ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, 2, 1));
            triangle.getPaint().setColor(toolTip.color);
            View pointerView = new View(context);
            pointerView.setBackground(triangle);
            LayoutParams params = new LayoutParams(pointer * 2, pointer);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(pointerView, params);
        }
        if (toolTip.shadow) {
            setElevation(dp(4));
        }
    }

    /**
     * Places the bubble above target once both are laid out, kept inside the parent.
     */
    void showAbove(final ViewGroup parent, final View target) {
        // Hidden until placed, so it is never drawn at its first layout position.
        setVisibility(INVISIBLE);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so the placement runs only once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                int[] parentLocation = new int[2];
                int[] targetLocation = new int[2];
                parent.getLocationOnScreen(parentLocation);
                target.getLocationOnScreen(targetLocation);
                // Centres the bubble on the target in the parent's coordinates: target at 100 in a
                // parent at 0, 40 wide, bubble 120 wide gives 100 + (40 - 120) / 2 = 60.
                float x = targetLocation[0] - parentLocation[0] + (target.getWidth() - getWidth()) / 2f;
                float y = targetLocation[1] - parentLocation[1] - getHeight();
                // Kept within the parent's width; a bubble wider than the parent ends up at 0.
                setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
                // With no room above the target the bubble is pinned to the top and may cover it.
                setY(Math.max(0, y));
                setVisibility(VISIBLE);
                // Returning false cancels this draw pass; becoming visible brings a new one at the
                // final position.
                return false;
            }
        });
    }

    /**
     * Does nothing if the view was already taken off.
     */
    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
