/*
 * String helpers for URLs. Two of them rebuild the scheme, host and optional port, and one of
 * those also keeps the path. A third joins multi-valued headers into single strings. For the first
 * two, empty input gives "" and a string that java.net.URL cannot parse is returned unchanged.
 */
package com.galdenix.android.hybrid.utils;

import android.text.TextUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlUtils {

    public static String getOrigin(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        try {
            URL url = new URL(baseUrl);
            int port = url.getPort();
            return url.getProtocol() + "://" + url.getHost() + (port == -1 ? "" : (":" + port));
        } catch (Exception e) {
            return baseUrl;
        }
    }

    public static String getBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        try {
            URL url = new URL(baseUrl);
            int port = url.getPort();
            return url.getProtocol() + "://" + url.getHost() + (port == -1 ? "" : (":" + port)) + url.getPath();
        } catch (Exception e) {
            return baseUrl;
        }
    }

    /**
     * Values are joined with ";" and no space, so ["a", "b"] becomes "a;b". A null or empty list
     * maps its key to "".
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> baseUrl) {
        StringBuilder builder = new StringBuilder();

        Map<String, String> map = new HashMap<>();
        Iterator<Map.Entry<String, List<String>>> iterator = baseUrl.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> next = iterator.next();
            List<String> values = next.getValue();
            // The builder is reused across entries, so it is cleared before each one.
            builder.delete(0, builder.length());
            if (values != null && values.size() > 0) {
                for (String value : next.getValue()) {
                    builder.append(value).append(";");
                }

            }
            if (builder.length() > 0) {
                // Drops the separator that was added after the last value.
                builder.deleteCharAt(builder.length() - 1);
            }
            map.put(next.getKey(), builder.toString());
        }
        return map;
    }
}
