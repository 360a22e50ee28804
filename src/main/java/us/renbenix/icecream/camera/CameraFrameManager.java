/*
 * Maps each frame to a clip region, filled in by putClipInfo and read with a fallback, next to a
 * selected frame that starts as the full one. getAvailableFrames returns the shared array itself.
 */
package us.renbenix.icecream.camera;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.data.ClipInfo;
import us.renbenix.icecream.camera.data.CameraFrame;

/**
 * The frames on offer (the full one first), the current one, and for each the part of the
 * preview it keeps, as the layout works it out.
 */
public class CameraFrameManager {
    private static final CameraFrame[] FRAMES = {CameraFrame.full, CameraFrame.f4b3, CameraFrame.f1b1};

    private final Map<CameraFrame, ClipInfo> mClipInfos = new HashMap<>();
    private CameraFrame mCurrent = FRAMES[0];

    public CameraFrame[] getAvailableFrames() {
        return FRAMES;
    }

    public void putClipInfo(CameraFrame frame, ClipInfo clipInfo) {
        // A later put for the same frame replaces the earlier region, so a new layout pass updates
        // it.
        mClipInfos.put(frame, clipInfo);
    }

    /**
     * NONE_CLIP until the layout has measured the frame.
     */
    public ClipInfo getClipInfo(CameraFrame frame) {
        ClipInfo clipInfo = mClipInfos.get(frame);
        return clipInfo != null ? clipInfo : ClipInfo.NONE_CLIP;
    }

    public CameraFrame current() {
        return mCurrent;
    }

    public void setCurrent(CameraFrame frame) {
        mCurrent = frame;
    }
}
