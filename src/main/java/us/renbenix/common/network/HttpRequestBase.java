/*
 * Fixes the Volley method and URL for the app's requests, with GET as the default, and always
 * passes null as the error listener.
 */
package us.renbenix.common.network;

import com.android.volley.Request;

/**
 * Base of the app's Volley requests; a GET unless a method is given. Subclasses parse and deliver
 * the response.
 */
public abstract class HttpRequestBase<T> extends Request<T> {

    public HttpRequestBase(String url) {
        this(Method.GET, url);
    }

    public HttpRequestBase(int method, String url) {
        super(method, url, null);
    }
}
