/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad.interactivead;

import android.content.Context;

import com.aiming.mdt.sdk.ad.AdLoad;

/** show counts the show and closes the ad at once (no screen is opened). */
public class InteractiveAd extends AdLoad {
    private InteractiveAdListener mListener;

    public InteractiveAd(Context context, String placementId) {
        super(placementId);
    }

    public void setListener(InteractiveAdListener listener) {
        mListener = listener;
    }

    public void loadAd(Context context) {
        final String error = loadError(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    mListener.onADFail(error);
                } else {
                    mReady = true;
                    mListener.onADReady();
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show(Context context) {
        if (!mReady) {
            return;
        }
        mReady = false;
        countShow();
        mListener.onADClose();
    }

    public void destroy(Context context) {
        mReady = false;
    }
}
