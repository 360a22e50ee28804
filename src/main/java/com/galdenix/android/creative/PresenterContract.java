/*
 * Operations that InnerCreativeViewDelegate needs from its presenter. It binds a placement
 * response with a Context, reports show and failure events, and handles a click by index. The
 * boolean from performClick is passed straight back to the delegate's caller.
 */
package com.galdenix.android.creative;

import android.content.Context;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.PlacementResponse;

interface PresenterContract {
    void reportFailure(GaldeNixException exception);

    void bind(PlacementResponse response, Context context);

    void reportShow();

    boolean performClick(int index);
}
