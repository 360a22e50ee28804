package com.galdenix.android.bugsnag;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * One run of the app, told to the delivery when the client starts.
 */
public class Session {
    @SerializedName("id")
    private final String id = UUID.randomUUID().toString();
    @SerializedName("startedAt")
    private final String startedAt = DateUtils.formatDate(new Date());
    @SerializedName("user")
    private final String user;

    Session(Configuration2 config) {
        this.user = config.getUserId();
    }
}
