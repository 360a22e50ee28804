/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Holds the app's asset views; setNativeAd counts a show, reports the impression and makes the
 * assets report clicks. */
public class NativeAdView extends FrameLayout {
    private final List<View> mAssets = new ArrayList<>();

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addAsset(View view) {
        mAssets.add(view);
    }

    /**
     * The impression is reported at once here; the SDK waits until the ad view is on screen.
     */
    public void setNativeAd(final NativeAd ad) {
        ad.onShown();
        for (View view : mAssets) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.onClicked();
                }
            });
        }
    }
}
