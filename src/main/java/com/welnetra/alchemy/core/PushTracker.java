/*
 * Reports push receipts and opens by posting a JSON body of appId, installationId, pushId and the
 * event ("receive" or "open"). It passes no callback, so failures are only logged.
 */
package com.welnetra.alchemy.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to {serverUrl}/track that a push was received or opened on this installation.
 */
public final class PushTracker {
    public static void trackReceive(String pushId) {
        track(pushId, "receive");
    }

    public static void trackOpen(String pushId) {
        track(pushId, "open");
    }

    private static void track(String pushId, String event) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", SdkState.options().getAppId())
                    .put("installationId", Installation.getCurrent().getInstallationId())
                    .put("pushId", pushId)
                    .put("event", event);
        } catch (JSONException ignore) {
        }
        SdkState.post("/track", body, null);
    }
}
