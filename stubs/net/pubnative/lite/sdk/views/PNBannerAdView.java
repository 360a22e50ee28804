/* Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk), which no registry here serves: it
 * fetches nothing; a load makes a plain ad from the zone id and answers on the main thread as the
 * SDK would. */
package net.pubnative.lite.sdk.views;

import android.content.Context;

/** A 320x50 banner. */
public class PNBannerAdView extends PNAdView {
    public PNBannerAdView(Context context) {
        super(context);
    }
}
