/*
 * Key store over the preference group that TDWebContentProvider serves, reached through
 * RemotePreferences at the app's provider authority and wrapped in PrefStoreAdapter and PrefCache;
 * the app key is kept under "appKey".
 */
package com.galdenix.android.service.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galdenix.android.remotepreferences.RemotePreferences;
import com.galdenix.android.service.AppKeyStore;
import com.galdenix.android.utils.AppInfo;
import com.galdenix.android.utils.PrefCache;
import com.galdenix.android.utils.PrefStoreAdapter;

public class AppKeyStoreImpl implements AppKeyStore {

    private PrefCache preferences;

    private AppKeyStoreImpl(Context context) {
        // Reads and writes go through the content provider rather than a local file, so every
        // process of the app that builds a store reaches the same preferences.
        preferences = new PrefCache(
                new PrefStoreAdapter(
                        new RemotePreferences(context,
                                AppInfo.getContentProviderAuthority(context), "GALDENIX%PREF_MAIN")
                )
        );
    }

    public static AppKeyStore create(Context context) {
        return new AppKeyStoreImpl(context);
    }

    @Override
    public String getAppKey() {
        return preferences.getString("appKey", "");
    }

    @Override
    public void setAppKey(@NonNull String appKey) {
        preferences.put("appKey", appKey);
    }


    @Override
    public String getAppId() {
        return "";
    }
}
