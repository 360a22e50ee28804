/*
 * Base for turning an OkHttp response body into a BasicResponse of a given data class, which
 * subclasses read from the type field.
 */
package com.galdenix.android.net.okhttp.parse;

import android.support.annotation.NonNull;

import com.galdenix.android.internal.data.model.BasicResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class ResponseParser<T> {

    protected Class<T> type;

    public ResponseParser(@NonNull Class<T> t) {
        type = t;
    }

    public abstract BasicResponse<T> parse(String route, ResponseBody responseBody) throws IOException, ParseException;

    /**
     * Wraps any cause under the fixed message "ParseException".
     */
    public static class ParseException extends Throwable {

        public ParseException(Throwable t) {
            super("ParseException", t);
        }
    }

}
