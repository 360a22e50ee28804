/* Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk), which no registry here serves: it
 * fetches nothing; a load makes a plain ad from the zone id and answers on the main thread as the
 * SDK would. */
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

import net.pubnative.lite.sdk.HyBid;

/** show counts the show and closes the ad at once (no screen is opened). */
public class HyBidInterstitialAd {
    private final Context mContext;
    private final String mZoneId;
    private final Listener mListener;
    private boolean mReady;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        mContext = context;
        mZoneId = zoneId;
        mListener = listener;
    }

    public void load() {
        final Throwable error = HyBid.loadError(mContext, mZoneId);
        HyBid.post(new Runnable() {
            @Override
            public void run() {
                mReady = error == null;
                if (error != null) {
                    mListener.onInterstitialLoadFailed(error);
                } else {
                    mListener.onInterstitialLoaded();
                }
            }
        });
    }

    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        HyBid.countShow(mZoneId);
        mListener.onInterstitialImpression();
        mListener.onInterstitialDismissed();
        return true;
    }

    public void destroy() {
        mReady = false;
    }

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        /**
         * Nothing in this stub ever calls this, since no ad screen is shown to be tapped, unlike
         * the SDK, which calls it when the user taps the interstitial.
         */
        void onInterstitialClick();
    }
}
