/*
 * Completes a typed layout's load. Without a placement id the creative is requested from
 * ShopController by type; otherwise the received response is handed over. Both paths deliver the
 * image view to the layout's ImageCallback.
 */
package com.galdenix.android.creative;

import android.text.TextUtils;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.ShopController;
import com.galdenix.android.internal.data.model.PlacementResponse;

class RequestCallback implements InnerCreativeViewDelegate.ResponseCallback {

    final AbstractCreativeLayout layout;
    final CreativeRequest request;
    final String type;

    RequestCallback(AbstractCreativeLayout layout, CreativeRequest request, String type) {
        this.layout = layout;
        this.request = request;
        this.type = type;
    }

    @Override
    public void onSuccess(PlacementResponse response) {
        if (TextUtils.isEmpty(request.pid())) {
            ShopController.getInstance().requestCreative(type, layout.getContext(), layout.mImageViewCallback);
        }
        else {
            ShopController.getInstance().postCreativeResponse(layout.getContext(), response, layout.mImageViewCallback);
        }
    }

    @Override
    public void onFailure(GaldeNixException ex) {
        // A failure reaches only the delegate's error report, and the layout state is left
        // unchanged.
        layout.mCreativeViewDelegate.reportError(ex);
    }
}
