/*
 * Gson model of one ad offer: ids, an asset-type string, tags and an OfferAsset holding the
 * creative content. Convenience getters reach into the asset for the title, content, image URL and
 * click URL. Each returns an empty string when the asset is absent, and the image and click
 * getters also do so when the part they need is absent.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Offer {

    /**
     * Known assetType strings; of these, only BADGE changes how getCreativeImageUrl picks its
     * image.
     */
    public static final String ASSET_TYPE_BANNER = "BANNER";
    public static final String ASSET_TYPE_LARGE_BANNER = "LARGE_BANNER";
    public static final String ASSET_TYPE_NATIVE = "NATIVE";
    public static final String ASSET_TYPE_INTERSTITIAL = "INTERSTITIAL";
    public static final String ASSET_TYPE_E_NATIVE = "E_NATIVE";
    public static final String ASSET_TYPE_E_INTERSTITIAL = "E_INTERSTITIAL";
    public static final String ASSET_TYPE_BADGE = "BADGE";
    public static final String ASSET_TYPE_PUSHER = "PUSHER";
    public static final String ASSET_TYPE_HTML_BANNER = "HTML_BANNER";
    public static final String ASSET_TYPE_HTML_LARGE_BANNER = "HTML_LARGE_BANNER";
    public static final String ASSET_TYPE_HTML_INTERSTITIAL = "HTML_INTERSTITIAL";


    @SerializedName("offerId")
    private String offerId;

    @SerializedName("assetType")
    private String assetType;

    /**
     * Serialized as "tId" and accessed through getTid and setTid.
     */
    @SerializedName("tId")
    private String tId;

    @SerializedName("asset")
    private OfferAsset asset;

    /**
     * Stays null when the JSON carries no tags.
     */
    @SerializedName(value = "tags")
    private List<String> tags;


    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        OfferAsset offerAsset = getAsset();
        if (offerAsset == null) {
            return "";
        }

        return offerAsset.getTitle();
    }

    public String getContent() {
        OfferAsset offerAsset = getAsset();
        if (offerAsset == null) {
            return "";
        }

        return offerAsset.getContent();
    }

    public String getCreativeImageUrl() {
        OfferAsset offerAsset = getAsset();
        if (offerAsset == null) {
            return "";
        }

        // BADGE offers use the asset's icon URL. Every other type, including types not listed
        // here, takes the first value of the images map in that map's iteration order.
        switch (assetType) {
            case Offer.ASSET_TYPE_BADGE:
                if (offerAsset.getIcon() != null) {
                    return offerAsset.getIcon().getUrl();
                } else {
                    return "";
                }
            case Offer.ASSET_TYPE_BANNER:
            case Offer.ASSET_TYPE_LARGE_BANNER:
            default: {
                // An absent or empty images map, or a null first value, yields an empty string.
                if (offerAsset.getImages() == null || offerAsset.getImages().isEmpty()) {
                    return "";
                }

                OfferImage first = offerAsset.getImages().values().iterator().next();
                if (first == null) {
                    return "";
                }
                return first.getUrl();
            }
        }
    }

    /**
     * Returns the click target from the asset's action, or an empty string when the asset or its
     * action is absent.
     */
    public String getCreativeClickUrl() {
        OfferAsset offerAsset = getAsset();
        if (offerAsset == null) {
            return "";
        }

        OfferAction action = offerAsset.getAction();
        if (action == null) {
            return "";
        }
        return action.getIntentUrl();
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public OfferAsset getAsset() {
        return asset;
    }

    public void setAsset(OfferAsset asset) {
        this.asset = asset;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTid() {
        return tId;
    }

    public void setTid(String tId) {
        this.tId = tId;
    }

}
