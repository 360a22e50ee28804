/*
 * Parses a JSON reply in two passes with one shared Gson. The first pass reads the envelope and
 * leaves data as a JsonElement. The second converts data alone into the target class, and the
 * BasicResponse is rebuilt with the same code and message.
 */
package com.galdenix.android.net.okhttp.parse;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.galdenix.android.internal.data.model.BasicResponse;
import com.galdenix.android.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class JsonResponseParser<T> extends ResponseParser<T> {

    private static final Type responseType = new BasicResponseTypeToken().getType();

    private static Gson gson = JsonUtils.create();

    public JsonResponseParser(@NonNull Class<T> t) {
        super(t);
    }

    @Override
    public BasicResponse<T> parse(String route, ResponseBody responseBody) throws IOException, ParseException {
        // Reading happens outside the try, so an I/O error here stays an IOException, which
        // ResponseCallback reports as 8192, instead of becoming a ParseException.
        String result = responseBody.string();
        // Any failure, including the null envelope Gson returns for an empty body, becomes
        // ParseException.
        try {
            BasicResponse<JsonElement> response = gson.fromJson(result, responseType);
            return BasicResponse.make(response.getCode(),
                    gson.fromJson(response.getData(), type),
                    response.getMsg());
        } catch (Throwable t) {
            throw new ParseException(t);
        }
    }
}
