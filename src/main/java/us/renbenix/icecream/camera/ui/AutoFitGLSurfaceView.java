/*
 * Sizes a GL preview to the ratio given to setAspectRatio, and passes surface loss on to its
 * renderer. The ratio is stored and takes effect at the next measure pass. Until a ratio is set,
 * the view takes the size it is offered. setRenderer keeps the renderer only when it implements
 * PGRender, and only that renderer gets the surfaceDestroyed call.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * The GL preview. It measures itself to the camera's aspect ratio at the full width, and tells
 * its renderer when the surface goes away.
 */
public class AutoFitGLSurfaceView extends GLSurfaceView {
    private int mRatioWidth;
    private int mRatioHeight;
    private PGRender mRender;

    public AutoFitGLSurfaceView(Context context) {
        super(context);
    }

    public AutoFitGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // Any other renderer leaves the field null, so surfaceDestroyed has nothing to pass on.
        mRender = renderer instanceof PGRender ? (PGRender) renderer : null;
    }

    /**
     * E.g. 3:4 on a 1080 px wide screen gives 1080 x 1440.
     */
    public void setAspectRatio(int width, int height) {
        // A zero or negative side is ignored, and the last valid ratio stays in force.
        if (width <= 0 || height <= 0) {
            return;
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first; the setMeasuredDimension calls below replace what it
        // measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // The height follows from the width alone, and the offered height is not applied.
            // Integer division truncates: setAspectRatio(9, 16) at width 1000 gives 16000 / 9 =
            // 1777.
            setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRender != null) {
            // Copied into a final local so that the anonymous Runnable can use it when it runs
            // later.
            final PGRender render = mRender;
            // queueEvent runs the cleanup on the GL rendering thread, not on the thread that calls
            // surfaceDestroyed. It is posted before the base class handles the loss of the
            // surface.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    render.surfaceDestroyed();
                }
            });
        }
        super.surfaceDestroyed(holder);
    }

    public interface PGRender extends Renderer {
        void surfaceDestroyed();
    }
}
