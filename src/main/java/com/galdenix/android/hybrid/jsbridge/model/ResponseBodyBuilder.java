/*
 * Fluent builder that collects a Code and a data map, then copies them into a new ResponseBody,
 * expanding the Code into its numeric code and its message.
 */
package com.galdenix.android.hybrid.jsbridge.model;

import java.util.Map;

public final class ResponseBodyBuilder {

    private Code code;
    private Map data;

    private ResponseBodyBuilder() {
    }

    public static ResponseBodyBuilder aResponseBody() {
        return new ResponseBodyBuilder();
    }

    /**
     * withCode must be called before build, because a null code makes the getCode call throw
     * NullPointerException. A null data map is passed through as is.
     */
    public ResponseBody build() {
        ResponseBody responseBody = new ResponseBody();
        responseBody.setData(data);
        responseBody.setCode(code.getCode());
        responseBody.setMsg(code.getMsg());
        return responseBody;
    }

    public ResponseBodyBuilder withCode(Code code) {
        this.code = code;
        return this;
    }

    public ResponseBodyBuilder withData(Map data) {
        this.data = data;
        return this;
    }
}
