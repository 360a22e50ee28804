/*
 * Wraps one Facebook InterstitialAd so callers can show or release it through plain methods, with
 * getAd exposing it only as an Object.
 */
package com.renlalix.interstitial;

import com.facebook.ads.InterstitialAd;

/**
 * Holds a loaded Facebook interstitial for PGFBInterstitialNative.
 */
public class FaceBookInsertUtils {
    private InterstitialAd mInterstitialAd;

    public FaceBookInsertUtils(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
    }

    public Object getAd() {
        return mInterstitialAd;
    }

    /**
     * Shows the ad only while it is loaded.
     */
    public void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void destory() {
        if (mInterstitialAd != null) {
            // After destroy the field is nulled, so later showAd and destory calls on this holder
            // do nothing.
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }
}
