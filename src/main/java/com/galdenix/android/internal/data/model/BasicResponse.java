/*
 * A Gson envelope for server answers. make builds one in code, for example to stand for a result
 * that was not parsed.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope {code, msg, data}; code 0 means data is delivered.
 */
public class BasicResponse<T> {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    /**
     * The arguments come in the order code, data, msg.
     */
    public static <T> BasicResponse<T> make(int code, T data, String msg) {
        BasicResponse<T> response = new BasicResponse<>();
        response.code = code;
        response.data = data;
        response.msg = msg;
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Compares code only; msg and data are not looked at.
     */
    public boolean isSuccess() {
        return code == NetCode.SUCCESS_CODE;
    }
}
