/*
 * A Gson envelope for outgoing bodies: T is the request model, such as ConfigRequest, sent as
 * "data" next to "info".
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of every POST: the request itself and the device Info.
 */
public class BasicRequest<T> {
    @SerializedName("data")
    private T data;

    @SerializedName("info")
    private Info info;

    public BasicRequest(T data, Info info) {
        this.data = data;
        this.info = info;
    }
}
