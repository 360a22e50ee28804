/*
 * A name and value pair from the config list.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the config list.
 */
public class Config {
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
