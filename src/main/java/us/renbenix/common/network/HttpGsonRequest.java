/*
 * Turns a Volley network response into a typed object with Gson. The body bytes are decoded with
 * the charset named in the response headers. The target type is read from the generic argument
 * that the concrete subclass binds. Parse failures are returned as Volley errors rather than
 * thrown.
 */
package us.renbenix.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpGsonRequest<T> extends HttpRequestBase<T> {
    public HttpGsonRequest(String url) {
        super(url);
    }

    public HttpGsonRequest(int method, String url) {
        super(method, url);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the header names one the JVM does
            // not support.
            jsonString = new String(response.data);
        }

        // Reads T from the direct superclass declaration, so the runtime class must itself extend
        // HttpGsonRequest with a concrete type; e.g. class UserReq extends HttpGsonRequest<User>
        // yields User.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new Gson();
        try {
            T result = gson.fromJson(jsonString, type);
            return Response.<T>success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new VolleyError(e));
        }
    }
}
