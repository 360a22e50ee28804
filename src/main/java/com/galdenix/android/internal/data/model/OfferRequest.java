/*
 * A request body for one placement's offers. appId is left null by both factories and is set later
 * through setAppId.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks for the offers of a placement, optionally only those with the given tags.
 */
public class OfferRequest {
    @SerializedName("appId")
    private String appId;

    @SerializedName("pid")
    private String placementId;

    @SerializedName("tags")
    private List<String> tags;

    /**
     * Tags stay null, and Gson leaves null fields out by default, so the request asks for every
     * offer of the placement.
     */
    public static OfferRequest createDefault(String placementId) {
        OfferRequest request = new OfferRequest();
        request.placementId = placementId;
        return request;
    }

    /**
     * source becomes the placement id. Example: ("p1", ["a","b"]) sends pid "p1" with tags
     * ["a","b"].
     */
    public static OfferRequest createMultiRequest(String source, List<String> ids) {
        OfferRequest request = createDefault(source);
        request.tags = ids;
        return request;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
