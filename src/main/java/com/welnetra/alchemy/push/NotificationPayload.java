/*
 * Reads a push's JSON into public fields once, at construction, and keeps the object for toString.
 */
package com.welnetra.alchemy.push;

import org.json.JSONObject;

/**
 * The JSON payload of a push: title, body, uri to open, action to broadcast, and the push_id
 * that PushBundleProcessor copies in.
 */
public class NotificationPayload {
    public final String title;
    public final String body;
    public final String uri;
    public final String action;
    public final String notificationID;
    private final JSONObject json;

    public NotificationPayload(JSONObject json) {
        this.json = json;
        // An absent key leaves its field null; notificationID is read from push_id.
        this.title = json.optString("title", null);
        this.body = json.optString("body", null);
        this.uri = json.optString("uri", null);
        this.action = json.optString("action", null);
        this.notificationID = json.optString("push_id", null);
    }

    @Override
    public String toString() {
        // Returns the JSON as given, including keys that have no field here.
        return json.toString();
    }
}
