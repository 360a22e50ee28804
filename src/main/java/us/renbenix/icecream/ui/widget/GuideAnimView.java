/*
 * Shows an animated guide graphic: a camera icon shape filled with one of five background images,
 * switching to the next image every 500 ms. init renders the vector icon once into a bitmap of a
 * fixed dimension and decodes all the backgrounds up front. Each onDraw masks the current
 * background by the icon, moves the index on, and schedules the next redraw, so the loop runs for
 * as long as the view keeps drawing.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.icecream.R;

public class GuideAnimView extends View {
    private final static int[] BG_ARRAY = new int[]{
            R.drawable.bg_guide_1,
            R.drawable.bg_guide_2,
            R.drawable.bg_guide_3,
            R.drawable.bg_guide_4,
            R.drawable.bg_guide_5
    };

    private static final int TIME_INTERVAL = 500;

    private Bitmap mIcon;
    private Bitmap[] mBgs;
    /**
     * Index into mBgs of the frame for the next draw; it wraps back to 0 after the last entry.
     */
    private int mBgIndex;

    public GuideAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Resources res = getContext().getResources();
        mIcon = makeBitmap(
                res.getDimensionPixelOffset(R.dimen.guide_anim_view_size),
                res.getDimensionPixelOffset(R.dimen.guide_anim_view_size),
                VectorDrawableCompat.create(res, R.drawable.ic_camera_icon, null));
        mBgs = new Bitmap[BG_ARRAY.length];
        for (int i = 0; i < mBgs.length; i++) {
            mBgs[i] = BitmapFactory.decodeResource(res, BG_ARRAY[i]);
        }
        mBgIndex = 0;
    }

    static Bitmap makeBitmap(int w, int h, VectorDrawableCompat icon) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Stretching the icon's bounds to the bitmap size makes the vector render at that size.
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);

        // The offscreen layer holds only the icon and the background, so SRC_ATOP blends them
        // against each other and not against the white already on the canvas.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(mIcon, 0, 0, paint);

        // SRC_ATOP keeps the background only where icon pixels are opaque, so the picture shows
        // through the icon's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        canvas.drawBitmap(mBgs[mBgIndex], 0, 0, paint);
        paint.setXfermode(null);

        canvas.restoreToCount(count);

        mBgIndex++;
        // With five frames the index runs 0 to 4 and then back to 0, so a full cycle takes 5 × 500
        // = 2500 ms.
        mBgIndex = mBgIndex < mBgs.length ? mBgIndex : 0;
        postInvalidateDelayed(TIME_INTERVAL);

    }
}
