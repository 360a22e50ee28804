/*
 * Interstitial creative layout that sizes itself from the screen width, whatever its parent
 * offers.
 */
package com.galdenix.android.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.galdenix.android.creative.AbstractCreativeLayout;

public class TDInterstitialView extends AbstractCreativeLayout {

    @Override
    protected String getType() {
        return "interstitial";
    }

    public TDInterstitialView(@NonNull Context context) {
        super(context);
    }

    public TDInterstitialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TDInterstitialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Fixed size: 80% of the screen width, with a 3:4 aspect ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen, width = 1080 × 0.8 = 864 and height = 864 × 4 / 3 = 1152.
        // The int casts below drop any fraction; for example, a 1081-pixel screen gives a width of
        // 864.8, which becomes 864.
        double width = dm.widthPixels * 0.8;
        double height= width * 4 /3;

        // Both specs are EXACTLY and replace the incoming ones, so the parent's limits are ignored
        // and the view can be larger than a smaller parent.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
