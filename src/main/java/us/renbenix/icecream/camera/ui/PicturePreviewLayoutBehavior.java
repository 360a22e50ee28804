/*
 * Attaches to a CoordinatorLayout child and reacts to sibling changes. It declares a dependency on
 * every sibling, so CoordinatorLayout calls onDependentViewChanged for each change; that method
 * only logs and reports whether the changed sibling is a PicturePreviewView.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import us.renbenix.common.log.L;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class PicturePreviewLayoutBehavior extends CoordinatorLayout.Behavior{
    private final int mTolerateInterval;

    /**
     * CoordinatorLayout builds behaviors named in layout XML through this two-argument
     * constructor; the arguments are unused and only the 20 dp tolerance is computed.
     */
    public PicturePreviewLayoutBehavior(Context context, AttributeSet attrs) {
        mTolerateInterval = UIUtils.dp2px(20);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        Log.d("layoutDependsOn", "layoutDependsOn:" + parent + ", child:" + child + ", dependency:" + dependency);
        return dependency instanceof PicturePreviewView ? true : true;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        L.d("onDependentViewChanged");
        return dependency instanceof PicturePreviewView;
    }


    private boolean needShowSimpleEffectList(CoordinatorLayout parent, View child) {
        //判断Effect列表和Preview View顶部是否足够
        return parent.getHeight() - child.getHeight() < parent.getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height) - mTolerateInterval;
    }
}
