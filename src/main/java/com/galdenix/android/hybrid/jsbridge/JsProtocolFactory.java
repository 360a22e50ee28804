/*
 * Both overloads turn a Code and a data map into a JSON response string for the JavaScript bridge,
 * by building a response body with ResponseBodyBuilder and serializing it with JsonUtils.
 */
package com.galdenix.android.hybrid.jsbridge;

import android.support.annotation.NonNull;

import com.galdenix.android.hybrid.jsbridge.model.Code;
import com.galdenix.android.hybrid.jsbridge.model.ResponseBodyBuilder;
import com.galdenix.android.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public final class JsProtocolFactory {
    public static String response(Code code, @NonNull Map data) {
        return JsonUtils.toJson(ResponseBodyBuilder.aResponseBody()
                .withCode(code)
                .withData(data)
                .build());
    }

    public static String response(Code code) {
        // An empty map replaces the missing data argument, so the builder never receives null
        // data.
        HashMap<Object, Object> data = new HashMap<>();
        return JsonUtils.toJson(ResponseBodyBuilder.aResponseBody()
                .withCode(code)
                .withData(data)
                .build());
    }
}
