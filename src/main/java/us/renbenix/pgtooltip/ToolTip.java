/*
 * A fluent holder of tooltip settings; its fields are package-private so ToolTipView reads them
 * when it builds the bubble.
 */
package us.renbenix.pgtooltip;

import android.view.View;

/**
 * What a tooltip shows: a text or a view of its own, on a coloured bubble.
 */
public class ToolTip {

    CharSequence text;
    /**
     * When set, it is shown instead of the text.
     */
    View contentView;
    /**
     * Default bubble is opaque black, with white text.
     */
    int color = 0xff000000;
    int textColor = 0xffffffff;
    boolean shadow;

    public ToolTip withText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToolTip withContentView(View view) {
        contentView = view;
        return this;
    }

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTip withTextColor(int color) {
        textColor = color;
        return this;
    }

    /**
     * Only turns the shadow on; there is no call to turn it off.
     */
    public ToolTip withShadow() {
        shadow = true;
        return this;
    }
}
