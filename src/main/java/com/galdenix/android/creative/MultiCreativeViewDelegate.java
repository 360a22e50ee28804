/*
 * Public delegate for placements that return several offers. Its MultiDelegate subclass keeps the
 * response's offer list and refreshes a CreativeMaterial list on each response, before
 * CreativeLoadCallback notifies the listener. Clicks are addressed by offer id, which is mapped to
 * that offer's index. Show and close reports pass straight through.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import com.galdenix.android.TDLog;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.Validate;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.internal.data.model.PlacementResponse;

import java.util.ArrayList;
import java.util.List;

public class MultiCreativeViewDelegate implements ICreative {

    private MultiDelegate mMultiCreativeDelegate;
    /**
     * Filled by MultiDelegate. Callers receive this same list instance, which is empty before the
     * first response and is cleared and refilled on every response.
     */
    private List<CreativeMaterial> mCreativeMaterialData;

    public MultiCreativeViewDelegate(@NonNull Context context) {
        mCreativeMaterialData = new ArrayList<>();
        mMultiCreativeDelegate = new MultiDelegate(context);
    }

    public MultiCreativeViewDelegate(@NonNull View view) {
        mCreativeMaterialData = new ArrayList<>();
        mMultiCreativeDelegate = new MultiDelegate(view);
    }

    @Override
    public void setCreateListener(CreativeViewListener listener) {
        mMultiCreativeDelegate.setCreateListener(listener);
    }

    @Keep
    public List<CreativeMaterial> getCreativeMaterialData() {
        return mCreativeMaterialData;
    }

    @Keep
    public boolean performClick(String offerId) {
        Integer index = mMultiCreativeDelegate.indexOfOffer(offerId);
        // An unknown id and a call made before any response both give -1, so nothing is clicked
        // and false is returned.
        if (index < 0) {
            TDLog.e("Creative not found, id=%s", offerId);
            return false;
        }
        return mMultiCreativeDelegate.performClick(index);
    }

    @Keep
    public boolean performClosed() {
        return mMultiCreativeDelegate.performClosed();
    }

    @Keep
    public boolean performShow() {
        return mMultiCreativeDelegate.performShow();
    }

    @Override
    public void loadCreative(CreativeRequest request) {
        Validate.notNull(request, "CreativeRequest");
        mMultiCreativeDelegate.loadCreative(request);
    }

    class MultiDelegate extends InnerCreativeViewDelegate {

        private List<Offer> offers;

        @Override
        protected void handleResponse(PlacementResponse response) {
            super.handleResponse(response);
            offers = response.getOffers();
            // Cleared first so materials from an earlier response never mix with new ones; one
            // material is added per offer in offer order, keeping indexes aligned with offers.
            mCreativeMaterialData.clear();
            for (Offer offer : response.getOffers()) {
                mCreativeMaterialData.add(
                    CreativeMaterial.from(offer, response.getPid())
                );
            }
        }

        MultiDelegate(@NonNull View view) {
            super(view);
        }

        MultiDelegate(@NonNull Context context) {
            super(context);
        }

        Integer indexOfOffer(@NonNull String offerId) {
            if (offers == null) {
                return -1;
            }
            // Linear scan that skips null entries and stops at the first match: for ids [a, null,
            // b], looking up b gives index 2.
            for (int i = 0; i < offers.size(); i++) {
                Offer offer = offers.get(i);
                if (offer != null && offerId.equals(offer.getOfferId())) {
                    return i;
                }
            }
            return -1;
        }
    }
}
