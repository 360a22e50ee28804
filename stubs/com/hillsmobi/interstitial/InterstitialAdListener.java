/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi.interstitial;

import com.hillsmobi.HillsmobiAdError;

public interface InterstitialAdListener {
    void onAdLoaded(String placementId);

    void onError(HillsmobiAdError error);

    void adImpression();

    void adClicked();

    void adClosed();
}
