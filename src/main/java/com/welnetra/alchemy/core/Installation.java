/*
 * Builds this device's installation record as one JSON object that the setters and refresh methods
 * fill in place; save posts its current contents. getCurrent keeps a single, lazily made instance
 * per process. Its id is read from private preferences or first written there, so it survives
 * restarts. SdkState.init must have run before the first getCurrent, because the constructor reads
 * the context and appId from it.
 */
package com.welnetra.alchemy.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * This device's record on the push server: its push token and what the server needs to target
 * it. save() posts it to {serverUrl}/installation.
 */
public class Installation {
    private static Installation sCurrent;
    /**
     * Shared by every setter; writing a key again overwrites its earlier value.
     */
    private final JSONObject data = new JSONObject();

    private Installation(String installationId) {
        put("installationId", installationId);
        put("appId", SdkState.options().getAppId());
    }

    /**
     * The id is made once and kept in the app's preferences.
     */
    public static synchronized Installation getCurrent() {
        if (sCurrent == null) {
            SharedPreferences prefs = SdkState.context().getSharedPreferences("alchemy_installation", Context.MODE_PRIVATE);
            String id = prefs.getString("installationId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes asynchronously. sCurrent already holds the id, so later calls in
                // this process do not read preferences again.
                prefs.edit().putString("installationId", id).apply();
            }
            sCurrent = new Installation(id);
        }
        return sCurrent;
    }

    String getInstallationId() {
        return data.optString("installationId");
    }

    private void put(String key, Object value) {
        try {
            // In org.json a null value removes the key, so setDeviceToken(null) drops deviceToken
            // from the next save.
            data.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    public void setDeviceToken(String token) {
        put("deviceToken", token);
    }

    public void setPushType(String pushType) {
        put("pushType", pushType);
    }

    void setChannel(String channel) {
        put("channel", channel);
    }

    public void refreshAppInfo(Context context) {
        put("appPackage", context.getPackageName());
        try {
            // If the package lookup fails, appVersion keeps whatever value it had before.
            put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception ignore) {
        }
    }

    public void refreshDeviceInfo(Context context) {
        put("deviceType", "android");
        put("deviceModel", Build.MODEL);
        put("osVersion", Build.VERSION.RELEASE);
    }

    public void refreshLocaleInfo(Context context) {
        put("localeIdentifier", Locale.getDefault().toString());
        put("timeZone", TimeZone.getDefault().getID());
    }

    public void save() {
        // Fire and forget: with no callback, the outcome is only logged.
        SdkState.post("/installation", data, null);
    }
}
