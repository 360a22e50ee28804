/*
 * Holds one bound placement response and its first offer, and turns show, failure and click events
 * into statistics and navigation. bind() must run first; until then isAttached() is false and
 * every method returns early. A failure is reported at most once per presenter.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.support.annotation.Nullable;

import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.ShopController;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.statistic.StatisticReporter;

public class CreativePresenter implements PresenterContract {

    private Context mContext;

    private PlacementResponse response;
    private Offer offer;

    private boolean shown;
    private boolean failureReported;

    CreativePresenter() {

    }

    boolean isAttached() {
        return offer != null && mContext != null;
    }

    @Override
    public void reportFailure(GaldeNixException exception) {
        if (!isAttached()) {
            return;
        }
        if (!failureReported) {
            StatisticReporter.reportAdShowed(
                    response.getPid(), offer, exception
            );
            failureReported = true;
        }
    }

    @Override
    public void bind(PlacementResponse response, Context context) {
        this.response = response;
        // An empty offer list makes get(0) throw here.
        this.offer = response.getOffers().get(0);
        this.mContext = context;
    }

    @Override
    public void reportShow() {
        if (!isAttached()) {
            return;
        }
        if (!shown) {
            // Only the flag changes; no statistic is sent for a show.
            shown = true;
        }
    }

    @Override
    public boolean performClick(int index) {
        if (!isAttached()) {
            TDLog.w("CreativePresenter is detach! ignore click event.");
            return false;
        }
        // An index outside the offer list throws; a null entry is logged and returns false.
        Offer offer = response.getOffers().get(index);
        if (offer == null) {
            TDLog.e("Index[%d] Creative not found!", index);
            return false;
        }
        // navigate to adv dest
        ShopController
                .getInstance()
                .setUrl(mContext, offer.getCreativeClickUrl());

        reportClick(offer);
        return true;
    }

    private void reportClick(Offer offer) {
        if (!isAttached()) {
            TDLog.w("CreativePresenter is detach! ignore click event.");
            return;
        }
        StatisticReporter.reportAdClicked(response.getPid(), offer);
    }

    @Nullable
    CreativeMaterial getCreativeMaterial() {
        if (!isAttached()) {
            return null;
        }
        // Built from the first offer only, together with the response's placement id.
        return CreativeMaterial.from(offer, response.getPid());
    }
}
