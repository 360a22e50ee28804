/*
 * Shows or hides the effect control strip and its shadow based on how much height a sibling
 * AutoFitPicturePreviewView leaves at the bottom of the CoordinatorLayout. Whenever the preview
 * changes, the gap between the parent's height and the preview's height is compared with the
 * bottom bar height minus a 20dp margin. When the preview reaches into the bar, the strip and
 * shadow are shown and the strip is tagged. Otherwise they are made invisible and the tag is
 * cleared.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.common.log.Logger;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.icecream.R;

public class PicturePreviewLayoutBehavior extends CoordinatorLayout.Behavior {

    /**
     * Converted to pixels once per behavior instance.
     */
    private final int bottomBarMargin = DisplayUtils.dpToPx(20f);

    public PicturePreviewLayoutBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AutoFitPicturePreviewView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Logger.debug("onDependentViewChanged");
        if (dependency instanceof AutoFitPicturePreviewView) {
            // Both views are looked up in the parent on every change and are expected to exist
            // there.
            View controlDivide = parent.findViewById(R.id.simple_effect_control);
            View shadow = parent.findViewById(R.id.control_shadow);
            if (isPreviewCoveringBar(parent, dependency)) {//就要盖住控制栏,设置tag
                Logger.debug("onDependentViewChanged show control ");
                // The "visible" tag stores the covering state on the strip itself, and the other
                // branch resets it to null.
                controlDivide.setTag("visible");
                controlDivide.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
            } else {
                controlDivide.setTag(null);
                controlDivide.setVisibility(View.INVISIBLE);
                shadow.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Returning false tells CoordinatorLayout that the child was not changed.
        return false;
    }

    private boolean isPreviewCoveringBar(CoordinatorLayout parent, View view) {
        // Example: parent 1920 and preview 1700 give a gap of 220. With a 360px bar and a 60px
        // margin the limit is 300, and 220 is below it, so the preview covers the bar. A 1600
        // preview gives a gap of 320, which is not covering.
        return (parent.getHeight() - view.getHeight())
                < parent.getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height) - bottomBarMargin;
    }
}
