/*
 * Stand-in for the com.mpcore offer SDK's OfferManager (the "bralavo" ad network), which no registry
 * serves. The network is not rebuilt: this manager holds no offers, so opening one by id loads nothing.
 */
package com.mpcore.offer;

import android.content.Context;

public class OfferManager {

    private static OfferManager sInstance;

    private OfferManager() {
    }

    public static synchronized OfferManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OfferManager();
        }
        return sInstance;
    }

    /** No offer is ever known here, so there is nothing to open and the callback hears nothing. */
    public void openOffer(String offerId, Context context, OfferCallback callback) {
    }
}
