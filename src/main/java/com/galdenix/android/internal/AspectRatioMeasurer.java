/*
 * Helps a View keep a fixed width-to-height ratio. A caller passes the incoming specs to onMeasure
 * and then reads the adjusted specs from the two getters.
 */
package com.galdenix.android.internal;

import android.view.View;

public class AspectRatioMeasurer {
    /**
     * Width divided by height, e.g. 16 and 9 give about 1.778.
     */
    private final float aspectRatio;
    private View view;
    private int heightMeasureSpec;
    private int widthMeasureSpec;

    /**
     * Instantiate an {@link AspectRatioMeasurer} to help with measuring the view.
     *
     * @param view   view
     * @param width  Desired width.
     * @param height Desired height.
     */
    public AspectRatioMeasurer(View view, float width, float height) {
        this.view = view;
        this.aspectRatio = width / height;
    }

    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    /**
     * When exactly one dimension is EXACTLY, the other is derived from the ratio and also becomes
     * EXACTLY. When both dimensions are EXACTLY, or neither is, the specs are rebuilt with their
     * original sizes and modes.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        boolean exactWidth = (widthMode == View.MeasureSpec.EXACTLY);
        boolean exactHeight = (heightMode == View.MeasureSpec.EXACTLY);

        if (exactWidth && !exactHeight) {
            // Fit to width, set height accordingly
            width = widthSize;
            // Rounds to the nearest pixel: width 1080 at ratio 16/9 gives 1080 / 1.778 = 607.5,
            // plus 0.5 truncates to 608.
            height = (int) (width / aspectRatio + 0.5f);
            // Making the derived height EXACTLY turns it from a limit into a fixed size, whatever
            // mode the height came in with.
            heightMode = View.MeasureSpec.EXACTLY;
        } else if (!exactWidth && exactHeight) {
            // Fit to height, set width accordingly
            height = heightSize;
            width = (int) ((height - 0.5F) * aspectRatio);
            widthMode = View.MeasureSpec.EXACTLY;
        } else {
            width = widthSize;
            height = heightSize;
        }
        this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, widthMode);
        this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, heightMode);
    }
}
