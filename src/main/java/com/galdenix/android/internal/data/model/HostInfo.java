/*
 * A name and base url pair from the host list. Its setters let an entry be built or changed
 * without parsing.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A named server base URL ("host", "config", "offer", "statistic").
 */
public class HostInfo {
    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
