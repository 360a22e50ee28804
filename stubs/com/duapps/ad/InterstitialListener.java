/* Stand-in for the DU ad SDK (com.duapps.ad), which no registry here serves: it fetches nothing; a
 * load makes a plain ad from the placement id and answers on the main thread as the SDK would. */
package com.duapps.ad;

public interface InterstitialListener {
    void onAdFail(int errorCode);

    void onAdReceive();

    void onAdPresent();

    void onAdClicked();

    void onAdDismissed();
}
