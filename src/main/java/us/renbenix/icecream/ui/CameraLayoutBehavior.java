/*
 * Coordinator behavior that reacts each time the GL preview view changes. For every camera frame
 * (aspect ratio) it recomputes the heights of the top bar, the bottom bar and the black masks. It
 * also sets the focus overlay to the preview's height. Each result is stored in two places: as a
 * FrameOffset on the CameraFrameProvider, in fractions of the preview height, and as pixel regions
 * on the tagged CameraFrameLayout views. After the loop, every view is switched to the provider's
 * current frame and an optional listener is told which frame is active.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import us.renbenix.common.log.Logger;
import us.renbenix.common.model.FrameOffset;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraFrameProvider;
import us.renbenix.icecream.data.CameraFrame;

public class CameraLayoutBehavior extends CoordinatorLayout.Behavior {

    private CameraFrameProvider cameraFrameProvider;

    private OnFrameCalculatedListener frameListener;

    public CameraLayoutBehavior(CameraFrameProvider cameraFrameProvider) {
        this.cameraFrameProvider = cameraFrameProvider;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only AutoFitGLSurfaceView siblings trigger onDependentViewChanged.
        return dependency instanceof AutoFitGLSurfaceView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Logger.debug("onDependentViewChanged");
        boolean handled;

        if (dependency instanceof AutoFitGLSurfaceView) {
            // Frame regions are set first, then the focus view height; returning true reports that
            // the child's layout changed.
            configFrameLayout(parent, dependency);
            configFocusView(parent, dependency);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * All five tagged views must exist under parent, because findViewWithTag returns null for a
     * missing tag and the loop calls them without checks.
     */
    private void configFrameLayout(CoordinatorLayout parent, View dependency) {
        Logger.debug("configFrameLayout start");
        Context context = parent.getContext();

        // 相机的上下黑边
        CameraFrameLayout cameraTopBarMask = (CameraFrameLayout) parent.findViewWithTag(context
                .getResources().getString(R.string.tag_camera_top_bar_mask));
        CameraFrameLayout cameraBottomBar = (CameraFrameLayout) parent.findViewWithTag(context
                .getResources().getString(R.string.tag_camera_bottom_bar));
        CameraFrameLayout cameraBottomBarMask = (CameraFrameLayout) parent.findViewWithTag(context
                .getResources().getString(R.string.tag_camera_bottom_bar_mask));
        // 相机的渲染区域
        CameraFrameLayout cameraMain = (CameraFrameLayout) parent.findViewWithTag(context
                .getResources().getString(R.string.tag_camera_main_mask));

        CameraFrameLayout tap_capture_view = (CameraFrameLayout) parent.findViewWithTag(context
                .getResources().getString(R.string.tag_tap_capture_view));

        CameraFrame[] cameraFrames = cameraFrameProvider.getFrames();
        int previewHeight = dependency.getHeight();
        int previewWidth = dependency.getWidth();
        int cameraTopBarHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.camera_top_bar_height);
        int cameraBottomBarMaxHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.standard_camera_bottom_bar_height);

        // Space below the preview in the full layout; every frame's bottom bar and mask are
        // measured against it.
        int remainHeight = parent.getHeight() - previewHeight; // 预留的位置
        for (int i = 0; i < cameraFrames.length; i++) {
            CameraFrame frame = cameraFrames[i];
            int topBarHeight;
            int bottomBarHeight;
            int bottomBarMaskHeight;
            if (i == 0) { // 第一个画幅：底栏使用预览下方剩余的高度
                topBarHeight = 0;
                bottomBarMaskHeight = parent.getHeight() - previewHeight;
                int minBottomBarHeight = context.getResources().getDimensionPixelOffset(
                        R.dimen.min_camera_bottom_bar_height);
                // If the leftover is under a third of the minimum bar height, the bar uses the
                // minimum instead; e.g. a 150 px minimum with 40 px left gives a 150 px bar over a
                // 40 px mask.
                if (bottomBarMaskHeight < minBottomBarHeight * 0.333f) {
                    bottomBarHeight = minBottomBarHeight;
                } else {
                    bottomBarHeight = bottomBarMaskHeight;
                }
            } else { // 其他画幅按比例计算画面高度
                // Example: width 1080 and ratio 1.0 give a 1080 px frame, leaving 840 px for bars
                // on a 1920 px parent.
                int frameHeight = (int) (previewWidth * frame.getRatio());
                int currentRemainHeight = parent.getHeight() - frameHeight;
                // First choice keeps the top bar and the full first-frame bar, if that bar reaches
                // the standard height and fits under the frame. Example: a 1440 px preview gives
                // remain 480; with a 100 px top bar and a 200 px standard bar, 840 - 100 = 740 >=
                // 480, so the bar is 480 and the mask is 740.
                if (remainHeight >= cameraBottomBarMaxHeight
                        && currentRemainHeight - cameraTopBarHeight >= remainHeight) {
                    topBarHeight = cameraTopBarHeight;
                    bottomBarHeight = remainHeight;
                    bottomBarMaskHeight = currentRemainHeight - cameraTopBarHeight;
                } else if (currentRemainHeight - cameraTopBarHeight >= cameraBottomBarMaxHeight) {
                    topBarHeight = cameraTopBarHeight;
                    bottomBarHeight = cameraBottomBarMaxHeight;
                    bottomBarMaskHeight = currentRemainHeight - cameraTopBarHeight;
                } else {
                    // 放不下顶栏，没有上方黑边
                    topBarHeight = 0;
                    bottomBarHeight = currentRemainHeight;
                    bottomBarMaskHeight = currentRemainHeight;
                }
            }
            // 计算渲染区域的位置
            FrameOffset mask = new FrameOffset((float) topBarHeight / previewHeight,
                    (float) (bottomBarMaskHeight - remainHeight) / previewHeight);
            // The offset holds top bar / preview and how far the mask reaches past the first
            // frame's leftover; in the example these are 100/1440 ≈ 0.069 and (740 - 480)/1440 ≈
            // 0.181.
            cameraFrameProvider.setFrameOffset(frame, mask);

            cameraTopBarMask.setFrameRegion(frame, 0, topBarHeight);
            cameraBottomBarMask.setFrameRegion(frame, 0, bottomBarMaskHeight);
            cameraBottomBar.setFrameRegion(frame, 0, bottomBarHeight);
            // The main area and tap view run from the top bar down to the mask: 1920 - 100 - 740 =
            // 1080 in the example, exactly the frame height.
            cameraMain.setFrameRegion(frame, topBarHeight, parent.getHeight() - topBarHeight
                    - bottomBarMaskHeight);
            tap_capture_view.setFrameRegion(frame, topBarHeight, parent.getHeight() - topBarHeight
                    - bottomBarMaskHeight);
            Logger.debug(
                    "calculate camera frame, index:" + i + ", parentHeight:" + parent.getHeight()
                            + ", previewHeight:" + previewHeight + ", topBarHeight:" + topBarHeight
                            + ", bottomBarHeight:" + bottomBarHeight + ", bottomBarMaskHeight:"
                            + bottomBarMaskHeight);
        }

        // Views select the active frame only after each of them holds a region for every frame.
        CameraFrame currentFrame = cameraFrameProvider.getCurrentFrame();
        cameraTopBarMask.setCurrentFrame(currentFrame);
        cameraBottomBar.setCurrentFrame(currentFrame);
        cameraBottomBarMask.setCurrentFrame(currentFrame);
        cameraMain.setCurrentFrame(currentFrame);
        tap_capture_view.setCurrentFrame(currentFrame);
        if (frameListener != null) {
            frameListener.onFrameCalculated(currentFrame);
        }
    }

    private void configFocusView(CoordinatorLayout parent, View dependency) {
        Logger.debug("configFocusView start");
        Context context = parent.getContext();
        CameraFunctionView focusView = (CameraFunctionView) parent.findViewWithTag(context
                .getString(R.string.tag_focus_view));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) focusView
                .getLayoutParams();
        // Only the height changes; the width in the existing layout params is kept.
        layoutParams.height = dependency.getHeight();
        focusView.requestLayout();
    }

    public void setFrameListener(OnFrameCalculatedListener frameListener) {
        this.frameListener = frameListener;
    }

    public interface OnFrameCalculatedListener {
        void onFrameCalculated(CameraFrame frame);
    }
}
