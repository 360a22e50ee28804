/*
 * Lays out the camera screen on a 360x640 dp xhdpi configuration, which is 720x1280 px. It checks
 * that the coordinator behavior on the bottom bar sizes the preview, masks and function view from
 * the preview's aspect ratio. The frame manager holds the current frame and a clip ratio per
 * frame. The behavior reads and fills the manager, updates the views, and reports the configured
 * frame through its listener.
 */
package us.renbenix.icecream.camera.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.data.ClipInfo;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraFrameManager;
import us.renbenix.icecream.camera.data.CameraFrame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraLayoutBehaviorTest {

    @Test
    public void framesAreLaidOutFromThePreviewSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_camera);
        CameraFrameManager manager = new CameraFrameManager();
        // The square frame is made current before the behavior is built, so the first layout pass
        // configures it.
        manager.setCurrent(CameraFrame.f1b1);
        CameraLayoutBehavior behavior = new CameraLayoutBehavior(manager);
        final List<CameraFrame> configured = new ArrayList<>();
        // Every reported frame is recorded; only the last is checked, since layout may report more
        // than once.
        behavior.setOnFrameConfigFinishListener(new CameraLayoutBehavior.OnFrameConfigFinishListener() {
            @Override
            public void onConfigFinished(CameraFrame currentFrame) {
                configured.add(currentFrame);
            }
        });
        View bottomBar = activity.findViewById(R.id.camera_bottom_bar);
        ((CoordinatorLayout.LayoutParams) bottomBar.getLayoutParams()).setBehavior(behavior);
        AutoFitGLSurfaceView preview = (AutoFitGLSurfaceView) activity.findViewById(R.id.preview_view);
        // A 3:4 preview on the 720 px wide screen: 720 x 960.
        preview.setAspectRatio(3, 4);
        // Runs the queued layout passes so the sizes read below are final.
        ShadowLooper.idleMainLooper();

        assertEquals(960, preview.getHeight());
        assertEquals(CameraFrame.f1b1, configured.get(configured.size() - 1));
        // The square frame sits under the 96 px top bar: 96 px of the 960 cut at the top and what
        // is left under the 720 px square at the bottom.
        ClipInfo square = manager.getClipInfo(CameraFrame.f1b1);
        // Worked: top clip is 96 / 960 = 0.1; bottom clip is (960 - 96 - 720) / 960 = 144 / 960 =
        // 0.15.
        assertEquals(0.1f, square.getTopClip(), 0.001f);
        assertEquals(0.15f, square.getBottomClip(), 0.001f);
        // The full frame is left unclipped at the top, unlike the square one.
        assertEquals(0f, manager.getClipInfo(CameraFrame.full).getTopClip(), 0f);
        CameraFrameLayout mainMask = (CameraFrameLayout) activity.findViewById(R.id.camera_main_mask);
        assertEquals(CameraFrame.f1b1, mainMask.getCurrentFrame());
        // The mask places the square 96 px down, and makes it 720 px tall, the same as the screen
        // width.
        assertEquals(96, mainMask.getCurrentState().y);
        assertEquals(720, mainMask.getCurrentState().height);
        CameraFunctionView functionView = (CameraFunctionView) activity.findViewById(R.id.function_view);
        // The function view takes the 960 px preview height, not the 1280 px screen height.
        assertEquals(960, functionView.getLayoutParams().height);
    }
}
