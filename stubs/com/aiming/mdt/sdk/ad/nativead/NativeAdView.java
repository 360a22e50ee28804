/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/** Holds the app's ad views; setNativeAd shows the ad and makes its views clickable. */
public class NativeAdView extends RelativeLayout {
    private View mCallToActionView;
    private View mTitleView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setAdIconView(AdIconView view) {
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setTitleView(View view) {
        mTitleView = view;
    }

    public void setMediaView(MediaView view) {
    }

    public void setNativeAd(final NativeAd nativeAd) {
        nativeAd.onShow();
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.onClick();
            }
        };
        for (View view : new View[]{mCallToActionView, mTitleView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }
}
