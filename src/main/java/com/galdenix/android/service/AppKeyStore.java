/*
 * Reads the app ID and app key, and replaces the stored app key.
 */
package com.galdenix.android.service;

import android.support.annotation.NonNull;

public interface AppKeyStore {
    String getAppKey();

    String getAppId();

    void setAppKey(@NonNull String appKey);
}
