/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
