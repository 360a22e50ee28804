/*
 * Keeps an effect view lined up with a CoordinatorLayout sibling whose tag equals the camera
 * bottom bar mask string. layoutDependsOn picks that sibling by its tag. Each time the sibling
 * moves or resizes, onDependentViewChanged sets the child's top margin from the sibling's top edge
 * and the frame type it reports.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.common.log.Logger;
import us.renbenix.icecream.R;
import us.renbenix.icecream.data.CameraFrame;

public class EffectViewBehavior extends CoordinatorLayout.Behavior {

    public EffectViewBehavior() {
    }

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor when a behavior is declared
     * in layout XML.
     */
    public EffectViewBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean ifTrue = false;
        // Views without a tag are skipped, so equals is never called on null.
        if (dependency.getTag() != null) {
            if (dependency.getTag().equals(
                    parent.getContext().getString(R.string.tag_camera_bottom_bar_mask))) {
                // Depend on the view tagged as the camera bottom bar mask.
                ifTrue = true;
            }
        }
        Logger.debug("layoutDependsOn:%s", ifTrue);
        return ifTrue;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The cast relies on layoutDependsOn: only the tagged mask view reaches here, and it must
        // be a CameraFrameLayout.
        CameraFrameLayout frameLayout = ((CameraFrameLayout) dependency);
        // For f1b1 the child's top meets the mask's top. Otherwise the child sits just above the
        // mask: a mask top of 1200 and a child height of 150 give a margin of 1050.
        if (frameLayout.getCurrentFrame() == CameraFrame.f1b1) {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependency.getTop();
        } else {
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependency.getTop()
                    - child.getHeight();
        }
        return true;
    }
}
