/*
 * Turns a tap on the camera preview into one focus and metering area, runs auto focus and drives
 * the focus ring through IFocusUiDrawer. focus() runs on the camera thread but posts every drawer
 * call to the main looper. Each tap cancels the pending clear of the last one, then draws the
 * ring, sets the area and focuses. The focus callback then posts the result and a delayed clear.
 */
package us.renbenix.camera.focus;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Touch focus: turns a point of the preview view into the camera's focus and metering area,
 * runs auto focus and has the drawer show the ring until the result is in.
 */
public class FocusManager {
    /**
     * Side of the focus area on the preview, in pixels.
     */
    public static int FOCUS_AREA_LENGTH = (int) (60 * Resources.getSystem().getDisplayMetrics().density);

    private static final long CLEAR_DELAY = 1000;

    private final IFocusUiDrawer mDrawer;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so focus() can drop a clear still queued from an earlier tap before it
     * draws the new ring.
     */
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            mDrawer.clearFocusView();
        }
    };

    public FocusManager(IFocusUiDrawer drawer) {
        mDrawer = drawer;
    }

    /**
     * Called on the camera's thread. (x, y) is a point of the preview view of the given size;
     * displayOrientation is the rotation set on the camera, mirror true for a front camera.
     */
    public void focus(Camera camera, final int x, final int y, int viewWidth, int viewHeight,
                      int displayOrientation, boolean mirror) {
        mUiHandler.removeCallbacks(mClearRunnable);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mDrawer.setFocusUiCenter(x, y);
                mDrawer.drawFocusStart(true);
            }
        });

        Camera.Parameters parameters = camera.getParameters();
        // Weight 1000 is the top of the range Camera.Area takes, and the same area serves both
        // focus and metering.
        Camera.Area area = new Camera.Area(toCameraArea(x, y, viewWidth, viewHeight, displayOrientation, mirror), 1000);
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(area));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(area));
        }
        camera.setParameters(parameters);
        // Stops any focus still running from an earlier tap before the new one starts.
        camera.cancelAutoFocus();
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(final boolean success, Camera camera) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            mDrawer.drawFocusSuccess();
                        } else {
                            mDrawer.drawFocusFail();
                        }
                    }
                });
                // Queued behind the result draw on the same looper, so the result stays on screen
                // for CLEAR_DELAY before the ring clears.
                mUiHandler.postDelayed(mClearRunnable, CLEAR_DELAY);
            }
        });
    }

    /**
     * The camera takes areas in (-1000, -1000)..(1000, 1000) of its own sensor frame.
     */
    static Rect toCameraArea(int x, int y, int viewWidth, int viewHeight, int displayOrientation, boolean mirror) {
        // The forward matrix mirrors x, rotates by displayOrientation, scales 2000 units to the
        // view size and moves the origin to the view's center. Its inverse takes a view point back
        // to camera units, and it needs a non-zero view size to exist.
        Matrix matrix = new Matrix();
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);

        int half = FOCUS_AREA_LENGTH / 2;
        RectF rect = new RectF(x - half, y - half, x + half, y + half);
        // mapRect keeps the bounding box of the mapped corners, so left stays below right after
        // mirroring. For example, with orientation 0, a view 1080 wide, half 90 and a tap at x 0,
        // left -90 becomes (-90 - 540) / 0.54 ≈ -1167, and clamp cuts that to -1000.
        inverse.mapRect(rect);
        return new Rect(clamp(Math.round(rect.left)), clamp(Math.round(rect.top)),
                clamp(Math.round(rect.right)), clamp(Math.round(rect.bottom)));
    }

    private static int clamp(int v) {
        return v < -1000 ? -1000 : (v > 1000 ? 1000 : v);
    }
}
