/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

import android.content.Context;

/** show counts the show, logs the impression and closes the ad at once (no screen is opened). */
public class InterstitialAd implements Ad {
    private final Context mContext;
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(mContext, mPlacementId, mListener, this, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        AudienceNetworkAds.countShow(mPlacementId);
        mListener.onInterstitialDisplayed(this);
        mListener.onLoggingImpression(this);
        mListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        mLoaded = false;
    }
}
