/*
 * Gson writes these three fields as a JSON object. Gson leaves null fields out by default, so a
 * reply with no msg or data has only "code".
 */
package com.galdenix.android.hybrid.jsbridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson model of a bridge reply: {"code","msg","data"}.
 */
public class ResponseBody {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private Map data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Map data) {
        this.data = data;
    }
}
