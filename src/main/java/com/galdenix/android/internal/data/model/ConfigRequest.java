/*
 * The body that asks the config endpoint for one app's config list, sent as {"appId": ...}.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

public class ConfigRequest {
    @SerializedName("appId")
    private String appId;

    public ConfigRequest(String appId) {
        this.appId = appId;
    }
}
