/*
 * Holds the camera's exposure compensation range and its current step, as read from
 * ICameraSetting.
 */
package us.renbenix.camera.settings.business;

import us.renbenix.camera.settings.ICameraSetting;

/**
 * The camera's exposure compensation range; a rate of 0..1 on the seek bar maps onto it.
 */
public class ExposureCompensationSettingGroup {
    private int mMin;
    private int mMax;
    private int mCur;

    public void init(String resourcePath) {
        // All zero until the camera is read, which leaves the group disabled.
        mMin = 0;
        mMax = 0;
        mCur = 0;
    }

    public void readCurFromCameraSetting(ICameraSetting setting) {
        mMin = setting.getMinExposureCompensation();
        mMax = setting.getMaxExposureCompensation();
        mCur = setting.getExposureCompensation();
    }

    public boolean isEnabled() {
        // A single-value range such as 0..0 leaves nothing to adjust.
        return mMax > mMin;
    }

    /**
     * Sets and returns the compensation for a seek rate, e.g. 0.5 on -12..12 gives 0.
     */
    public int setRate(float rate) {
        // rate is not clamped, so callers keep it in 0..1. For example, 0.25 on -12..12 gives -12
        // + round(24 * 0.25) = -6.
        mCur = mMin + Math.round((mMax - mMin) * rate);
        return mCur;
    }

    public int getCur() {
        return mCur;
    }
}
