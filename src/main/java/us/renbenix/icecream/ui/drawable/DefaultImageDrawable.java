/*
 * Draws a placeholder for a missing picture: a rectangle filled with the default-image colour over
 * the drawable's bounds, with a white camera icon centred on it. The constructor loads the icon
 * and fixes its size at 48dp; draw fills the bounds and then paints the icon at an offset. With a
 * null context no icon is loaded, and draw paints nothing at all.
 */
package us.renbenix.icecream.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

/**
 * 一张图片数据未找到或者不存在的时候的默认照片展示Drawable
 */
public class DefaultImageDrawable extends Drawable {

    private final Paint mBgPaint = new Paint();
    private Drawable mLogoDrawable;
    private int mLogoLength;

    public DefaultImageDrawable(Context context) {
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        if (context != null) {
            mBgPaint.setColor(context.getResources().getColor(R.color.colorDefaultImage));
        }
        if (context != null) {
            mLogoDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_camera_icon, null);

            // SRC_ATOP with white recolours every opaque pixel of the vector icon white but keeps
            // its shape and edges.
            mLogoDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));

            mLogoLength = UIUtils.dp2px(48);

            // The icon's bounds start at the origin, so draw places it by translating the canvas,
            // not by moving these bounds.
            mLogoDrawable.setBounds(0, 0, mLogoLength, mLogoLength);
        }
    }

    /**
     * Alpha and colour filters passed in from outside are ignored, so the background and icon
     * always draw with their own paints.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        //do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (mLogoDrawable == null) {
            return;
        }

        Rect rect = getBounds();

        canvas.drawRect(rect, mBgPaint);


        canvas.save();

        // Integer halves of the free space centre the icon; for example, bounds 400 by 300 and a
        // 144 px icon give an offset of (128, 78).
        canvas.translate((rect.width() - mLogoLength) / 2, (rect.height() - mLogoLength) / 2);

        mLogoDrawable.draw(canvas);

        // Restoring the canvas undoes the translation, so whatever the caller draws next is not
        // shifted.
        canvas.restore();
    }
}
