package com.galdenix.android.hybrid;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galdenix.android.TDLog;
import com.galdenix.android.utils.DebugUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class HybridMessage {

    private final String url;
    private final URI mUri;
    private final boolean valid;
    private String module;
    private String mTarget, mAction, mVersion;

    private Map<String, String> query;

    public HybridMessage(String url) {
        this.url = url;
        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (Exception e) {
            TDLog.w("parse url error", e);
        }

        mUri = uri;
        // If the URL fails to parse, its scheme differs from scheme() or it has no host, the
        // message is invalid and all parsed fields stay null.
        valid = (mUri != null && scheme().equals(mUri.getScheme()) && mUri.getHost() != null);
        if (!valid) {
            return;
        }

        // Target
        final String host = mUri.getHost();
        mTarget = null;
        // Only the hosts route, ui and resource set the target; any other host leaves it null
        // while the message stays valid.
        switch (host) {
            case "route":
            case "ui":
            case "resource":
                mTarget = host;
                break;
        }

        final String path = mUri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        } else {
            // The leading slash yields an empty first part. For example, "/toast/show" gives ["",
            // "toast", "show"], so module is toast and action is show. "/m/v1/a" sets module,
            // version and action, and any further segments are ignored.
            final String[] parts = path.split("/");

            switch (parts.length) {
                case 1:
                case 0:
                    // A path with no segment, such as "/", leaves module and action null.
                    DebugUtils.logDebug(false);
                    break;
                case 2:
                    mAction = parts[1];
                    break;

                case 3: {
                    module = parts[1];
                    mAction = parts[2];
                    break;
                }
                default: {
                    module = parts[1];
                    mVersion = parts[2];
                    mAction = parts[3];
                }
            }
        }

        // query
        final String q = mUri.getRawQuery();
        if (TextUtils.isEmpty(q)) {
            return;
        } else {
            query = new HashMap<>();
            for (String item : q.split("&")) {
                int index = item.indexOf('=');
                // For example, "msg=hi%20there" gives key msg and value "hi there". "flag" and
                // "a=" both keep a null value, and "=x" becomes the key "=x" because '=' sits at
                // index 0.
                final String key = index > 0 ? item.substring(0, index) : item;
                String value = null;
                // The pre-increment moves index past '=' before the length check and the
                // substring.
                if (index > 0 && (item.length() > ++index)) {
                    value = item.substring(index);
                }

                if (value != null) {
                    try {
                        // URLDecoder also turns '+' into a space; UTF-8 is always supported, so
                        // the catch is not reached.
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // ignore.
                    }
                }
                // For duplicate keys, the later value replaces the earlier one.
                query.put(key, value);
            }
        }
    }


    protected abstract String scheme();

    public String getParam(String key) {
        // Returns "" when there is no query or the key is empty, but null when a query exists and
        // lacks the key.
        return query == null || TextUtils.isEmpty(key) ? "" : query.get(key);
    }

    public String getAction() {
        return mAction;
    }

    public boolean isValid() {
        return valid;
    }

    public String getModule() {
        return module;
    }

    public String getTarget() {
        return mTarget;
    }

    @Override
    public String toString() {
        return String.format("hybrid message[%s](%s)(%s)(%s)", getTarget(), getModule(), version(), getAction());
    }

    @Nullable
    public String version() {
        return mVersion;
    }
}
