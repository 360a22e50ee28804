/*
 * Adapts OkHttp's CookieJar to java.net.CookieManager, which does the storing and the matching.
 * Saving turns OkHttp cookies back into Set-Cookie strings, and loading parses the Cookie header
 * CookieManager builds back into OkHttp cookies.
 */
package com.galdenix.android.hybrid.cookie;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the hybrid client's cookies in a {@link CookieManager} (an in-memory store when none is
 * given), so a resource request carries the cookies earlier responses of its host set.
 */
public class CookieJarImpl implements CookieJar {
    private final CookieManager cookieManager;

    public CookieJarImpl(CookieStore store, CookiePolicy policy) {
        // CookieManager takes a null store as an in-memory store and a null policy as
        // ACCEPT_ORIGINAL_SERVER.
        this.cookieManager = new CookieManager(store, policy);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> headers = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            // Cookie.toString gives Set-Cookie syntax, so CookieManager parses and filters these
            // cookies as if a server had sent them.
            headers.add(cookie.toString());
        }
        try {
            cookieManager.put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
        } catch (IOException ignored) {
            // CookieManager.put declares it but never throws for these headers.
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        Map<String, List<String>> headers;
        try {
            // CookieManager answers with a map whose "Cookie" entry holds the matching cookies.
            headers = cookieManager.get(url.uri(), Collections.<String, List<String>>emptyMap());
        } catch (IOException e) {
            // If the lookup fails, the request goes out with no cookies.
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (!"Cookie".equalsIgnoreCase(entry.getKey())) continue;
            for (String header : entry.getValue()) {
                // Each header is "name=value" pairs separated by ';'. Names starting with '$' are
                // RFC 2965 attributes.
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    String name = (eq < 0 ? pair : pair.substring(0, eq)).trim();
                    if (name.isEmpty() || name.startsWith("$")) continue;
                    // Example: "a=1; $Path=\"/\"; b=\"x y\"" yields a=1, drops $Path and gives b
                    // the value x y. A pair without '=' becomes a cookie with an empty value.
                    String value = eq < 0 ? "" : pair.substring(eq + 1).trim();
                    // The length check keeps a lone quote character as it is.
                    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    // The header carries no domain, so the request host stands in.
                    cookies.add(new Cookie.Builder().name(name).value(value).domain(url.host()).build());
                }
            }
        }
        return cookies;
    }
}
