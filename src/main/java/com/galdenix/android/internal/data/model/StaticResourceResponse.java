/*
 * A page url and its resource list, as Gson reads them.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page and the static resources to preload for it: {"webUrl", "resource": [url]}.
 */
public class StaticResourceResponse {
    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("resource")
    private List<String> resource;

    public String getWebUrl() {
        return webUrl;
    }

    public List<String> getResource() {
        // Null when the JSON has no "resource" field.
        return resource;
    }
}
