/*
 * Bridges SDK readiness to an interstitial request. Once ShopController reports success, it
 * requests a creative of type "interstitial" for its placement, and PlacementCallback then shows
 * the dialog on the stored activity.
 */
package com.galdenix.android;

import android.app.Activity;

import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.internal.ShopController;

final class InterstitialCallback implements ActionCallback {
    final String placementId;
    final Activity activity;

    InterstitialCallback(String placementId, Activity activity) {
        this.placementId = placementId;
        this.activity = activity;
    }

    @Override
    public void onFailed(Exception e) {
        // A failure is only logged, and only when debug logging is enabled.
        TDLog.e(e.toString());
    }

    @Override
    public void onSucceed() {
        ShopController.getInstance().requestPlacement(CreativeRequest.builder()
                        .placementId(placementId)
                        .type("interstitial").build(),
                new PlacementCallback(this));
    }
}
