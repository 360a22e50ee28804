/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    public Image getIcon() {
        return icon();
    }

    /** The stand-in's ads carry no video. */
    public VideoController getVideoController() {
        return new VideoController();
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
