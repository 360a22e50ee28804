/*
 * Entry point for showing a creative. It checks its arguments, then lets a CreativeFactory built
 * over the DataManager load the creative for a placement and report to the listener.
 */
package com.galdenix.android.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeFactory;
import com.galdenix.android.creative.CreativeImageView;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.model.PlacementResponse;

public class CreativeViewer {

    private CreativeFactory creativeManager;

    public CreativeViewer(DataManager dataManager) {
        this.creativeManager = new CreativeFactory(dataManager);
    }


    /**
     * The listener check sits outside the try, so whatever it throws reaches the caller. A failed
     * context check is instead wrapped in GaldeNixException and sent to the listener, and loading
     * is skipped.
     */
    public void showCreative(Context context, PlacementResponse response, @NonNull DataActionCallback<CreativeImageView> listener) {
        Validate.notNull(listener, "CreativeViewListener");
        try {
            Validate.notNull(context, "context");
        } catch (Exception e) {
            listener.onFailed(new GaldeNixException(e));
            return;
        }
        creativeManager.load(response, context, listener);
    }

    @Deprecated
    public void showCreative(String type, Context context, @NonNull DataActionCallback<CreativeImageView> listener) {
        Validate.notNull(listener, "CreativeViewListener");
        try {
            Validate.notNull(context, "context");
            // type must also be non-empty; a failure here is reported to the listener in the same
            // way.
            Validate.notEmpty(type, "type");
        } catch (Exception e) {
            listener.onFailed(new GaldeNixException(e));
            return;
        }
    }
}
