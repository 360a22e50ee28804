/*
 * Fetches urls through the host's OkHttp client and wraps each result as a WebResourceResponse
 * built by the host. Each request carries Origin, Referer and User-Agent headers, built from the
 * referer given to setReferer and from the app user agent; loadWithHeaders adds caller headers on
 * top of these. fetch reads the whole body, takes the mime type from the response or the url, and
 * parses the charset from the content-type header. For responses that came from the server it may
 * add the url to the shared UrlBlackList. Failures are logged through the host and yield null.
 */
package com.galdenix.android.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.utils.MimeUtils;
import com.galdenix.android.hybrid.utils.NetworkUtils;
import com.galdenix.android.hybrid.utils.UrlUtils;
import com.galdenix.android.utils.AppInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.http.HttpHeaders;

/**
 * A proxy request to okhttp3, support load resource directly
 */
public class OkHttpWebRequester {
    /**
     * Platform default charset name, returned by parseCharset when the header names no charset.
     */
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();
    private static final String LOG_TAG = "Hybrid_OkHttpWebRequester";

    private String userAgent;
    /**
     * Empty until setReferer runs, so no Origin or Referer header is sent before that call.
     */
    private String origin = "";

    /**
     * referer of the pre main html request
     */
    private String referer = "";
    /**
     * Supplies the HTTP client, the log sink and the WebResourceResponse factory.
     */
    private HybridRuntime host;

    private UrlBlackList blackList;

    OkHttpWebRequester(HybridRuntime host) {
        this.host = host;
        this.userAgent = AppInfo.getUserAgent();
    }

    /**
     * Finds "charset" in the lowercased header, removes spaces and cuts at the next semicolon. For
     * example, "text/html; charset=UTF-8" becomes "utf-8", and "charset = gbk ; x" becomes
     * "charset=gbk;x" and then "gbk". A null or empty header, a header without "charset", or an
     * empty value after the equals sign gives DEFAULT_CHARSET.
     */
    private String parseCharset(String source) {
        String charset = DEFAULT_CHARSET;
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(source)) {
            source = source.toLowerCase();
            int pos = source.indexOf("charset");
            if (pos != -1) {
                charset = source.substring(pos);
                charset = charset.replace(" ", "");
                pos = charset.indexOf(";");
                pos = pos == -1 ? charset.length() : pos;
                charset = charset.substring("charset=".length(), pos);
                if (TextUtils.isEmpty(charset))
                    charset = DEFAULT_CHARSET;
            }
        }
        return charset;
    }

    /**
     * Adds each of Origin, Referer and User-Agent only when its value is non-empty, so the map
     * holds zero to three entries.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>(3);
        if (!TextUtils.isEmpty(origin)) {
            headers.put("Origin", origin);
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        return headers;
    }

    /**
     * Set an referer, future request will append the referer => Origin, Referer headers.
     *
     * @param referer referer
     */
    public void setReferer(String referer) {
        // Both fields are replaced together, with the origin derived from the referer by UrlUtils.
        this.referer = referer;
        this.origin = UrlUtils.getOrigin(this.referer);
    }

    /**
     * Uses the current referer and headers, so setReferer must come first for Origin and Referer
     * to be sent.
     */
    public WebResourceResponse load(@NonNull String url) {
        Map<String, String> headers = buildHeaders();
        return fetch(NetworkUtils.buildRequest(url, referer, headers));
    }

    void setBlackList(UrlBlackList blacklist){
        this.blackList = blacklist;
    }

    void logError(String format, Object... args) {
        host.log(LOG_TAG, Log.ERROR, String.format(format, args));
    }

    /**
     * Get current referer
     *
     * @return referer
     */
    public String getReferer() {
        return referer;
    }

    /**
     * Caller headers are merged under the defaults: a key already set by buildHeaders keeps its
     * default value.
     */
    public WebResourceResponse loadWithHeaders(@NonNull String url, @NonNull Map<String, String> extraHeaders) {
        Map<String, String> headers = buildHeaders();
        headers = mergeHeaders(headers, extraHeaders);
        return fetch(NetworkUtils.buildRequest(url, this.referer, headers));
    }

    /**
     * Returns null without a network call for any url ending in /favicon.ico. It also returns null
     * on any exception, and for a response that is neither successful nor 304 or that has no body.
     */
    private WebResourceResponse fetch(@NonNull Request request) {
        WebResourceResponse ret = null;
        String url = request.url().toString();
        if(url.endsWith("/favicon.ico")){
            return null;
        }
        Response response = null;

        try {
            response = host.getHttpClient().newCall(request).execute();
            // A non-null cacheResponse means OkHttp answered from its disk cache. Only answers
            // from the server are considered for the black list.
            if (response.cacheResponse() != null) {
                logInfo("from disk cache: %s", url);
            } else {
                logInfo("from server: %s", url);
                updateBlackList(request, response, url);
            }

            // A 304 is accepted alongside successful codes, as long as a body object exists.
            if ((response.isSuccessful() || response.code() == 304) && response.body() != null) {
                MediaType mediaType = response.body().contentType();
                String contentType;
                if (mediaType != null) {
                    // Only type and subtype are kept, so "text/html; charset=utf-8" yields
                    // "text/html"; the charset is parsed separately from the raw header below.
                    // Without a media type, MimeUtils guesses the mime type from the url.
                    contentType = String.format("%s/%s", mediaType.type(), mediaType.subtype());
                } else {
                    contentType = null;
                }
                if (contentType == null) {
                    contentType = MimeUtils.getMimeType(url);
                }
                String encoding = parseCharset(response.header("content-type"));
                // The body is read fully into a byte array, so the stream handed to the
                // WebResourceResponse stays readable after the body is closed in finally.
                // Multi-valued headers are flattened by UrlUtils.
                ret = host.createResponse(contentType, encoding, new ByteArrayInputStream(response.body().bytes()), UrlUtils.flattenHeaders(response.headers().toMultimap()));
            }
        } catch (Exception e) {
            logError("%s", e.getMessage());
        } finally {
            // Closes the body on every path, including after an exception.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }

        return ret;
    }

    /**
     * Adds a url fetched from the server to the black list when its response carries cache information.
     */
    private void updateBlackList(Request request, Response response, String url) {
        // A url joins the black list only when the server answered with a success code and a body,
        // the url is not listed yet, and the response carries cache information.
        // NetworkPreloadTask skips such urls on later preloads.
        if (blackList != null && response.isSuccessful() && !blackList.isBlackListed(url) && HttpHeaders.hasBody(response)
                && !lacksCacheInfo(response, request)) {
            blackList.addToBlackList(url);
            logInfo("add to black list: %s", url);
        }
    }

    private boolean lacksCacheInfo(Response response, Request request) {
        return !CacheStrategy.isCacheable(response, request)
                && TextUtils.isEmpty(response.header("cache-control"))
                && TextUtils.isEmpty(response.header("pragma"));
    }

    void logInfo(String format, Object... args) {
        host.log(LOG_TAG, Log.DEBUG, String.format(format, args));
    }

    /**
     * Writes the extra headers into the common map itself and returns that map. On a key clash the
     * common value wins, and keys are matched by exact, case-sensitive spelling. A null extra map
     * returns the common map unchanged.
     */
    private Map<String, String> mergeHeaders(@NonNull Map<String, String> commonHeaders,
                                             @Nullable Map<String, String> extraHeaders) {
        if (extraHeaders == null) return commonHeaders;

        Map<String, String> headers = commonHeaders;
        for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            if (headers.containsKey(entry.getKey())) continue;
            headers.put(entry.getKey(), entry.getValue());
        }

        return headers;
    }
}
