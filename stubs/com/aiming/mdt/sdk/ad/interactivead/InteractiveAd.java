/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad.interactivead;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

/** Loads and shows as the stand-in's interstitial does, answering its own listener. */
public class InteractiveAd extends InterstitialAd {

    public InteractiveAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setListener(final InteractiveAdListener listener) {
        super.setListener(new InterstitialAdListener() {
            @Override
            public void onADReady() {
                listener.onADReady();
            }

            @Override
            public void onADFail(String error) {
                listener.onADFail(error);
            }

            @Override
            public void onADClose() {
                listener.onADClose();
            }

            @Override
            public void onADClick() {
            }
        });
    }
}
