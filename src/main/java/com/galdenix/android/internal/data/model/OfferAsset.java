/*
 * The display content of an offer, as Gson reads it. Any field the JSON leaves out stays null, so
 * callers must check icon, images and action.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * What an offer shows: texts, icon, images by name, and its click action.
 */
public class OfferAsset {
    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("icon")
    private OfferImage icon;

    @SerializedName("images")
    private Map<String, OfferImage> images;

    @SerializedName("action")
    private OfferAction action;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public OfferImage getIcon() {
        return icon;
    }

    public Map<String, OfferImage> getImages() {
        return images;
    }

    public OfferAction getAction() {
        return action;
    }
}
