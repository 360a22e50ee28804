/*
 * Gson-mapped request from the JavaScript bridge: the JSON key "method" fills method and "data"
 * fills a map whose values must all be strings. Plain getters and setters expose both fields.
 */
package com.galdenix.android.hybrid.jsbridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestBody {

    @SerializedName("method")
    private String method;

    @SerializedName("data")
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
