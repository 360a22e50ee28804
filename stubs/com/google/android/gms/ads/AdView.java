/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/** A plain-coloured banner; once loaded and on screen it counts a show and reports the impression,
 * and a tap reports a click. */
public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only reports the click here; the SDK also opens the ad's landing page.
                if (mLoaded) {
                    mListener.onAdClicked();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(getContext(), mAdUnitId, mListener, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
                mListener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This counts again on every reattach; the SDK reports one impression per loaded ad.
        if (mLoaded) {
            MobileAds.countShow(mAdUnitId);
            mListener.onAdImpression();
        }
    }
}
