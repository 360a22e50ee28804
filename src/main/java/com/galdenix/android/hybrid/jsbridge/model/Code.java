package com.galdenix.android.hybrid.jsbridge.model;

/**
 * Result codes of bridge replies.
 */
public enum Code {
    /**
     * Each constant pairs its numeric code with a short message, read back through getCode and
     * getMsg.
     */
    SUCCESS(0, "success"),
    ERROR_EMPTY_PARAM(1, "empty param");

    private final int code;
    private final String msg;

    Code(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
