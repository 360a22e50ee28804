/*
 * Builds the CreativeImageView for a placement response, choosing its aspect ratio from the first
 * offer's asset type and binding that offer to the DataManager's image cache. load() hands the
 * view to the callback, or fails when the asset type is not recognised.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.internal.data.model.PlacementResponse;

import java.util.List;

public class CreativeFactory {

    private final DataManager dataSource;

    public CreativeFactory(DataManager dataSource) {
        this.dataSource = dataSource;
    }

    private CreativeImageView createView(Context context, PlacementResponse placementResponse) {
        List<Offer> offers = placementResponse.getOffers();
        // Only the first offer is used. An empty list makes get(0) throw, and a null asset type
        // makes the String switch throw NullPointerException.
        Offer data = offers.get(0);
        CreativeImageView instance;
        switch (data.getAssetType()) { // 根据assetType创建对应的view
            case "LARGE_BANNER":
                // The arguments are width and height ratios for the measurer: 720:372 for large
                // banners, 1:1 for badges, 320:50 for banners and 3:4 for interstitials.
                instance = new CreativeImageView(context, 720, 372);
                break;
            case "BADGE":
                instance = new CreativeImageView(context, 1, 1);
                break;
            case "BANNER":
                instance = new CreativeImageView(context, 320, 50);
                break;
            case "INTERSTITIAL":
                instance = new CreativeImageView(context, 3, 4);
                break;
            default:
                instance = null;
                break;
        }
        if (instance != null) {
            instance.bindOffer(
                data, dataSource.getImageCache()
            );
        }
        return instance;
    }

    public void load(@NonNull PlacementResponse placementResponse,
                     @NonNull Context context,
                     DataActionCallback<CreativeImageView> callback
    ) {
        CreativeImageView creativeImageView = createView(context, placementResponse);
        if (creativeImageView == null) {
            // Unknown asset types yield null and end in onFailed instead of onSucceed.
            callback.onFailed(new Exception("placementId and type no match!"));
            return;
        }
        callback.onSucceed(createView(context, placementResponse));
    }
}
