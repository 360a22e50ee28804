/*
 * Holds an HTTP response's status code, reason phrase, content type, body stream, content length
 * and headers. It is created through the nested ResponseBuilder, whose setters each return the
 * builder so calls can be chained. build() passes the builder to the private constructor, which
 * copies the builder's values once.
 */
package com.welnetra.alchemy.core.http;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

//Immutable
public final class HttpResponse {
    private final int statusCode;
    private final String reasonPhrase;
    private final String contentType;
    private final InputStream content;
    private final long contentLength;

    private final Map<String, String> headers;

    public InputStream getContent() {
        return content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    private HttpResponse(ResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.content = builder.content;
        this.contentLength = builder.contentLength;
        this.reasonPhrase = builder.reasonPhrase;
        // Copies the builder's headers into a new map and wraps it read-only, so later setHeaders
        // calls on the same builder, or changes to the caller's map, never reach this response.
        this.headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        this.contentType = builder.contentType;
    }

    /**
     * Until its setters are called, the builder holds status code 0, null strings and content,
     * length -1 and an empty header map.
     */
    public static final class ResponseBuilder {
        private int statusCode;
        private String reasonPhrase;
        private String contentType;
        private InputStream content;
        private long contentLength = -1;             //-1 if unknown length

        private Map<String, String> headers = new HashMap<>();

        public HttpResponse build() {
            return new HttpResponse(this);
        }

        public ResponseBuilder setContent(InputStream content) {
            this.content = content;
            return this;
        }
        public ResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ResponseBuilder setReasonPhrase(String reasonPhrase) {
            this.reasonPhrase = reasonPhrase;
            return this;
        }

        public ResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public ResponseBuilder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        /**
         * Replaces the current headers with a copy of m rather than merging into them. A null m
         * fails in the HashMap copy constructor.
         */
        public ResponseBuilder setHeaders(Map<String, String> m) {
            this.headers = new HashMap<>(m);
            return this;
        }
    }
}
