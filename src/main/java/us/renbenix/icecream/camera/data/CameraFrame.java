package us.renbenix.icecream.camera.data;

/**
 * The picture frames the camera offers. The ratio is the frame's height over its width; full
 * takes the whole preview, so its ratio is not used.
 */
public enum CameraFrame {
    full(0f),
    f4b3(4f / 3f),
    f1b1(1f);

    private final float mRatio;

    CameraFrame(float ratio) {
        mRatio = ratio;
    }

    public float getRatio() {
        return mRatio;
    }
}
