/*
 * The config list and the "sn" value, as Gson reads them.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The config list and the serial number the server gives this device.
 */
public class ConfigResponse {
    @SerializedName("configs")
    private List<Config> configs;

    @SerializedName("sn")
    private String sn;

    public List<Config> getConfigs() {
        return configs;
    }

    public String getSn() {
        return sn;
    }
}
