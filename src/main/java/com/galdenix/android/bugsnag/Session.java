/*
 * Gson-serialised session payload with an id and a start time. HttpDelivery.deliverSession posts
 * it.
 */
package com.galdenix.android.bugsnag;

import com.google.gson.annotations.SerializedName;

/**
 * One run of the app, as a delivery receives it.
 */
public class Session {
    @SerializedName("id")
    private String id;

    @SerializedName("startedAt")
    private String startedAt;
}
