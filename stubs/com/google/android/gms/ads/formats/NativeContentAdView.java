/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Setters append here; the SDK's replace the asset set before.
 */
public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        addAsset(view);
    }

    public void setLogoView(View view) {
        addAsset(view);
    }

    public void setBodyView(View view) {
        addAsset(view);
    }

    public void setImageView(View view) {
        addAsset(view);
    }

    public void setCallToActionView(View view) {
        addAsset(view);
    }
}
