/*
 * Gson model of an offer's click action: a description, a URL type string for which the class
 * defines "outer" and "inner" constants, the target URL under the JSON key "url", and an icon
 * image. Offer.getCreativeClickUrl reads the target through getIntentUrl.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

public class OfferAction {

    public static final String URL_TYPE_OUTER = "outer";
    public static final String URL_TYPE_INNER = "inner";

    @SerializedName("desc")
    private String desc;

    @SerializedName("urlType")
    private String urlType;

    @SerializedName("url")
    private String intentUrl = URL_TYPE_INNER;

    @SerializedName("icon")
    private OfferImage image;

    public OfferImage getImage() {
        return image;
    }

    public void setImage(OfferImage image) {
        this.image = image;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrlType()
    {
        return this.urlType;
    }

}
