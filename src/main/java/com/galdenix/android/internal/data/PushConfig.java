/*
 * Gson-mapped push settings whose SerializedName keys match the JSON that
 * ConfigController.getPushConfig builds from the pushConfigs map. The no-argument constructor
 * leaves host and appId null and push off.
 */
package com.galdenix.android.internal.data;

import com.google.gson.annotations.SerializedName;

public class PushConfig {
    @SerializedName("host")
    private String host;
    @SerializedName("appId")
    private String appId;
    @SerializedName("isPushEnabled")
    private boolean isPushEnabled;

    public PushConfig() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getHost() {
        return this.host;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.isPushEnabled = pushEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isPushEnabled() {
        return this.isPushEnabled;
    }
}
