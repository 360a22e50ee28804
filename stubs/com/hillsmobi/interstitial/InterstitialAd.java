/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi.interstitial;

import android.content.Context;

import com.hillsmobi.HillsmobiAdError;
import com.hillsmobi.HillsmobiSDK;

/** showAd counts the show and closes the ad at once (no screen is opened). */
public class InterstitialAd {
    private final Context mContext;
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final HillsmobiAdError error = HillsmobiSDK.loadError(mContext, mPlacementId);
        HillsmobiSDK.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = error == null;
                if (error != null) {
                    mListener.onError(error);
                } else {
                    mListener.onAdLoaded(mPlacementId);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void showAd() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        HillsmobiSDK.countShow(mPlacementId);
        mListener.adImpression();
        mListener.adClosed();
    }

    public void destroy() {
        mLoaded = false;
    }
}
