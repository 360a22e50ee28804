package us.renbenix.icecream.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * How the device is held, to the nearest quarter turn (0, 90, 180, 270), while enabled.
 */
public class OrientationManager extends OrientationEventListener {
    private int mOrientation;

    public OrientationManager(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // E.g. 44 gives 0, 46 gives 90, 350 gives 0.
        mOrientation = (orientation + 45) / 90 * 90 % 360;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
