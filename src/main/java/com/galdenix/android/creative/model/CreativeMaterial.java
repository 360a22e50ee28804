/*
 * Copies the title, content and creative image url of an Offer into a small value object for
 * native rendering.
 */
package com.galdenix.android.creative.model;

import com.galdenix.android.internal.data.model.Offer;

/**
 * What a native renderer draws of an offer: title, content and creative image.
 */
public class CreativeMaterial {
    private String title;
    private String content;
    private String imageUrl;

    /**
     * Reads the three values from the offer once, so later changes to the offer are not seen here.
     */
    public static CreativeMaterial from(Offer offer, String pid) {
        CreativeMaterial material = new CreativeMaterial();
        material.title = offer.getTitle();
        material.content = offer.getContent();
        material.imageUrl = offer.getCreativeImageUrl();
        return material;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
