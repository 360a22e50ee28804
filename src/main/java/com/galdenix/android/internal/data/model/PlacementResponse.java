/*
 * The offers of one placement and its "pid", as Gson reads them.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The offers of one placement.
 */
public class PlacementResponse {
    @SerializedName("offers")
    private List<Offer> offers;

    @SerializedName("pid")
    private String pid;

    public List<Offer> getOffers() {
        return offers;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Lets the caller fill in the pid when the response leaves it out.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }
}
