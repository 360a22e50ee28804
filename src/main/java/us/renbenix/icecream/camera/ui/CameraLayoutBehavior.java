/*
 * When the AutoFitGLSurfaceView preview changes size, this behaviour works out the top bar, bottom
 * bar and mask heights for every frame the CameraFrameManager offers. The frames are computed one
 * at a time. For each one it records crop fractions in the manager and stores the geometry in five
 * CameraFrameLayout views found by tag. It then switches those views to the manager's current
 * frame and notifies the listener. The CameraFunctionView found by tag is also given the preview's
 * height. Each tagged view must exist in the parent and have the cast type, or the casts and calls
 * fail.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.log.L;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraFrameManager;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * 相机界面布局的处理类
 */
public class CameraLayoutBehavior extends CoordinatorLayout.Behavior {

    /**
     * Supplies the frames, their ratios and the current frame, and receives the clip info computed
     * for each frame.
     */
    private CameraFrameManager mFrameManager;

    /**
     * Called at the end of every recalculation with the manager's current frame.
     */
    public interface OnFrameConfigFinishListener {
        void onConfigFinished(CameraFrame currentFrame);
    }

    private OnFrameConfigFinishListener mListener;


    public CameraLayoutBehavior(CameraFrameManager cfm) {
        mFrameManager = cfm;
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the preview surface triggers recalculation, so the layout is driven by the
        // preview's measured size.
        return dependency instanceof AutoFitGLSurfaceView;
    }


    /**
     * 当AutoFitGLSurfaceView的大小发生变化(测量)时, 以此为依据计算相机界面中其他控件的布局
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        L.d("onDependentViewChanged");
        // Returning true tells CoordinatorLayout that the child's layout changed.
        if (dependency instanceof AutoFitGLSurfaceView) {
            configFrameLayout(parent, dependency);
            configFocusView(parent, dependency);
            return true;
        }
        return false;
    }


    /**
     * 根据相机的高度, 重新确定相机界面的布局
     */
    private void configFrameLayout(CoordinatorLayout parent, View dependency) {
        L.d("configFrameLayout start");
        Context context = parent.getContext();
        CameraFrameLayout topBarMaskLayout = (CameraFrameLayout) parent.findViewWithTag(context.getResources().getString(R.string.tag_camera_top_bar_mask));
        CameraFrameLayout bottomBarLayout = (CameraFrameLayout) parent.findViewWithTag(context.getResources().getString(R.string.tag_camera_bottom_bar));
        CameraFrameLayout bottomBarMaskLayout = (CameraFrameLayout) parent.findViewWithTag(context.getResources().getString(R.string.tag_camera_bottom_bar_mask));
        CameraFrameLayout mainMaskLayout = (CameraFrameLayout) parent.findViewWithTag(context.getResources().getString(R.string.tag_camera_main_mask));
        CameraFrameLayout tapCaptureLayout = (CameraFrameLayout) parent.findViewWithTag(context.getResources().getString(R.string.tag_tap_capture_view));

        // Order matters: index 0 is treated as the frame that shows the whole preview, and the
        // rest are sized from their ratios.
        CameraFrame[] frames = mFrameManager.getAvailableFrames();

        int previewHeight = dependency.getHeight();
        int previewWidth = dependency.getWidth();
        int topBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.camera_top_bar_height);
        int bottomBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height)
                + context.getResources().getDimensionPixelOffset(R.dimen.extra_bottom_bar_height);

        // The parent height left after the preview. It decides whether a full bottom bar fits, and
        // it is the baseline for the bottom crop.
        int spaceHeight = parent.getHeight() - previewHeight;
        for (int i = 0; i < frames.length; i++) {
            CameraFrame frame = frames[i];

            int top = 0;
            int bottom = 0;
            int barHeight;

            // The first frame has no top bar and its bar fills the space below the preview. If
            // that space is under a third of the minimum bar height, the bar takes the minimum
            // height instead. For example, with a minimum of 120 and 30 pixels of space, 30 < 40,
            // so the bar is 120.
            if (i == 0) {
                bottom = parent.getHeight() - previewHeight;
                int minBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.min_camera_bottom_bar_height);
                barHeight = bottom;
                if (bottom < 0.333f * minBarHeight) {
                    barHeight = minBarHeight;
                }
            } else {
                // The frame's visible height is the preview width times the ratio, truncated; a
                // width of 1080 and a ratio of 1 give 1080.
                int previewWithFrame = (int) (previewWidth * frame.getRatio());
                bottom = parent.getHeight() - previewWithFrame;
                // When the spare space can hold a full bottom bar, a top bar is tried first and
                // its height is taken from the bottom part.
                if (spaceHeight >= bottomBarHeight) {
                    top = topBarHeight;
                    bottom -= top;
                    // Example: parent 1920, preview 1440 (space 480), top bar 100, frame height
                    // 1080. Then bottom = 840 − 100 = 740 ≥ 480, so the bar fills all 480.
                    if (bottom >= spaceHeight) {
                        barHeight = spaceHeight;
                    } else {
                        // If the rest still fits a standard bar, the bar uses it. Otherwise the
                        // top bar is dropped, and the bottom part and the bar take all the height
                        // the frame leaves.
                        if (bottom >= bottomBarHeight) {
                            barHeight = bottomBarHeight;
                        } else {
                            top = 0;
                            bottom = parent.getHeight() - previewWithFrame;
                            barHeight = bottom;
                        }
                    }
                } else {
                    // When space is tight, the top bar is kept only if a full bottom bar still
                    // fits below the frame.
                    bottom -= topBarHeight;
                    if (bottom >= bottomBarHeight) {
                        top = topBarHeight;
                        barHeight = bottomBarHeight;
                    } else {
                        top = 0;
                        bottom = parent.getHeight() - previewWithFrame;
                        barHeight = bottom;
                    }
                }
            }

            // Both values are fractions of the preview height: the part hidden by the top bar, and
            // the part hidden by the bottom mask beyond the space under the preview. The example
            // above gives 100/1440 and 260/1440, which leaves 1080 visible. Frame 0 gives 0 and 0.
            ClipInfo clipInfo = new ClipInfo(top / (float) previewHeight,
                    (bottom - spaceHeight) / (float) previewHeight);

            mFrameManager.putClipInfo(frame, clipInfo);

            // The top mask gets height top, the bottom mask gets the whole bottom part, and the
            // bar gets its own height. All three are stored with a y of 0.
            topBarMaskLayout.put(frame, 0, top);
            bottomBarMaskLayout.put(frame, 0, bottom);
            bottomBarLayout.put(frame, 0, barHeight);
            // The main mask and the tap area cover the visible frame between the two bars, 1080
            // pixels high in the example.
            mainMaskLayout.put(frame, top, parent.getHeight() - top - bottom);
            tapCaptureLayout.put(frame, top, parent.getHeight() - top - bottom);

            L.d("calculate camera frame, index:" + i + ", parentHeight:" + parent.getHeight()
                    + ", previewHeight:" + previewHeight + ", topBarHeight:" + top
                    + ", bottomBarHeight:" + barHeight + ", bottomBarMaskHeight:" + bottom);
        }

        // setCurrentFrame returns early when the frame is already current, so for an unchanged
        // frame the new values are only stored and the views keep their old geometry.
        CameraFrame currentFrame = mFrameManager.current();
        topBarMaskLayout.setCurrentFrame(currentFrame);
        bottomBarLayout.setCurrentFrame(currentFrame);
        bottomBarMaskLayout.setCurrentFrame(currentFrame);
        mainMaskLayout.setCurrentFrame(currentFrame);
        tapCaptureLayout.setCurrentFrame(currentFrame);

        // A listener is optional; without one the recalculation just ends here.
        if (mListener != null) {
            mListener.onConfigFinished(currentFrame);
        }
    }

    private void configFocusView(CoordinatorLayout parent, View dependency) {
        L.d("configFocusView start");
        Context context = parent.getContext();
        CameraFunctionView functionView = (CameraFunctionView) parent.findViewWithTag(context.getString(R.string.tag_focus_view));

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) functionView.getLayoutParams();
        // Only the height changes, to match the preview; the width and position keep their layout
        // params.
        params.height = dependency.getHeight();
        functionView.requestLayout();
    }


    public void setOnFrameConfigFinishListener(OnFrameConfigFinishListener l) {
        mListener = l;
    }
}
