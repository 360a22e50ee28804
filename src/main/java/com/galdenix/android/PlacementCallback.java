/*
 * Receives the placement result for an InterstitialCallback and opens the interstitial dialog with
 * the activity and placement id that callback holds.
 */
package com.galdenix.android;

import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.splash.InterstitialDialog;

class PlacementCallback implements DataActionCallback {

    final InterstitialCallback outer;

    PlacementCallback(InterstitialCallback outer) {
        this.outer = outer;
    }

    public void showSplash(PlacementResponse placementResponse) {
        // The response itself is not passed on; the dialog gets only the outer activity and
        // placement id.
        InterstitialDialog.show(this.outer.activity, this.outer.placementId);
    }

    @Override
    public void onFailed(Exception e) {
        TDLog.e(e.toString());
    }

    @Override
    public void onSucceed(Object o) {
        // The untyped result is cast, so any other non-null type throws ClassCastException here.
        showSplash((PlacementResponse) o);
    }
}
