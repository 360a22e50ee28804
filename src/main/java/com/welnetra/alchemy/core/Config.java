/*
 * Fetches this app's push settings by posting its appId to the server's /config path, then hands
 * the result to a ConfigCallback. The callback always gets exactly one of a Config or an
 * SdkException. It runs on the HTTP client's thread, not the caller's.
 */
package com.welnetra.alchemy.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The push settings the server gives for this app id (such as senderId), fetched from
 * {serverUrl}/config.
 */
public class Config {
    private final JSONObject values;

    private Config(JSONObject values) {
        this.values = values;
    }

    public static void fetch(final ConfigCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", SdkState.options().getAppId());
        } catch (JSONException ignore) {
        }
        SdkState.post("/config", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(null, new SdkException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full, which also closes it, before the status check. A
                // non-2xx status becomes a message such as "HTTP 404".
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    callback.onResult(null, new SdkException("HTTP " + response.code()));
                    return;
                }
                try {
                    callback.onResult(new Config(new JSONObject(text)), null);
                } catch (JSONException e) {
                    callback.onResult(null, new SdkException(e.toString()));
                }
            }
        });
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return values.optString(key, null);
    }
}
