/*
 * Positions a CoordinatorLayout child against the camera bottom-bar mask view by rewriting the
 * child's top margin each time that view changes. layoutDependsOn picks the dependency by
 * comparing its tag with the tag_camera_bottom_bar_mask string. onDependentViewChanged then treats
 * that view as a CameraFrameLayout and reads its current frame.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.common.log.L;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.data.CameraFrame;

public class EffectViewBehavior extends CoordinatorLayout.Behavior<View> {

    public EffectViewBehavior() {
    }

    /**
     * This constructor lets the behavior be named in layout XML; both arguments are unused.
     */
    public EffectViewBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        boolean result = false;
        // A view with a null tag never matches.
        if (dependency.getTag() != null && dependency.getTag().equals(parent.getContext().getString(R.string.tag_camera_bottom_bar_mask))) {
            result = true;
        }

        L.d("layoutDependsOn:%s", result);
        return result;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For frame f1b1 the child's top lines up with the dependency's top; for any other frame
        // the child sits directly above it. Example: a dependency top of 1200 and a child height
        // of 300 give a margin of 1200 or 900.
        if(((CameraFrameLayout)dependency).getCurrentFrame() == CameraFrame.f1b1){
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependency.getTop();
        }else{
            ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = dependency.getTop() - child.getHeight();
        }

        // Always reports a change, so the coordinator treats the child's layout as updated after
        // each callback.
        return true;
    }
}
