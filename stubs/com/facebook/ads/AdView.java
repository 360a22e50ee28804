/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/** A plain-coloured banner of the size's height; once loaded and on screen it counts a show and
 * logs the impression, and a tap reports a click. */
public class AdView extends RelativeLayout implements Ad {
    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        setMinimumHeight((int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoaded) {
                    // A tap only reports the click here, whereas the Audience Network banner also
                    // opens the ad's destination.
                    mListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(getContext(), mPlacementId, mListener, this, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                setBackgroundColor(Color.rgb(0x3B, 0x59, 0x98));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            AudienceNetworkAds.countShow(mPlacementId);
            mListener.onLoggingImpression(this);
        }
    }
}
