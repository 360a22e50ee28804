package com.galdenix.android.utils;

import android.text.TextUtils;

import com.galdenix.android.data.DevicePrefs;

import java.util.UUID;

/**
 * This install's device id: made once and kept in DevicePrefs.
 */
public final class IdentityUtils {
    public static synchronized String getIdentity() {
        DevicePrefs prefs = DevicePrefs.getInstance();
        String id = prefs.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.setDeviceId(id);
        }
        return id;
    }
}
