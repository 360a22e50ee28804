/*
 * The body that asks for the host list of one app, sent as {"appId": ...}.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

public class HostInfoRequest {
    @SerializedName("appId")
    private String appId;

    public HostInfoRequest(String appId) {
        this.appId = appId;
    }
}
