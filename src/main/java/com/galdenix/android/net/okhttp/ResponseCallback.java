/*
 * Adapts OkHttp's asynchronous Callback to a DataActionCallback and runs on the thread OkHttp uses
 * for enqueued calls. A 2xx reply is parsed into a BasicResponse and split by its own success
 * flag. Every other outcome becomes a GaldeNixException whose code names the layer: 8192 for I/O,
 * 0x2000 plus the HTTP status, 0x4000 plus the server code, 4097 for parse errors.
 */
package com.galdenix.android.net.okhttp;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.BasicResponse;
import com.galdenix.android.net.okhttp.parse.ResponseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback<T> implements Callback {

    private DataActionCallback<T> callback;

    private ResponseParser<T> parser;

    public ResponseCallback(DataActionCallback<T> c, ResponseParser<T> p) {
        callback = c;
        parser = p;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onFailed(
                    new GaldeNixException(e.getMessage(),
                            8192));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && callback != null && parser != null) {
            try {
                // JsonResponseParser reads the body with string(), which closes it, so this branch
                // has no close call.
                BasicResponse<T> basicResponse = parser.parse(call.request().url().toString(), response.body());
                if (basicResponse.isSuccess()) {
                    callback.onSucceed(basicResponse.getData());
                } else {
                    callback.onFailed(
                            new GaldeNixException(basicResponse.getMsg(),
                                    0x4000 | basicResponse.getCode()));
                }
            } catch (IOException e) {
                callback.onFailed(
                        new GaldeNixException(e.getMessage(), 8192));
                e.printStackTrace();
            } catch (ResponseParser.ParseException parseException) {
                parseException.printStackTrace();
                callback.onFailed(
                        new GaldeNixException(parseException.getMessage(), 4097));
            }
        } else {
            // This branch is reached for a non-2xx status, a null callback or a null parser, and
            // closing releases the connection. A 404 reports 0x2000|404 = 8596.
            response.close();
            if (callback != null) {
                callback.onFailed(
                        new GaldeNixException(response.message(),
                                0x2000 | response.code()));
            }
        }
    }
}
