/* Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk), which no registry here serves: it
 * fetches nothing; a load makes a plain ad from the zone id and answers on the main thread as the
 * SDK would. */
package net.pubnative.lite.sdk.views;

import android.content.Context;

/** A 300x250 medium rectangle. */
public class PNMRectAdView extends PNAdView {
    public PNMRectAdView(Context context) {
        super(context);
    }
}
