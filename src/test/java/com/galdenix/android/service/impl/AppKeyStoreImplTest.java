/*
 * Checks that AppKeyStoreImpl instances made from different contexts share one stored app key. A
 * store made from an activity first reads an empty string. After the key is written through the
 * Application, the same store reads that key. The key also appears in the GALDENIX%PREF_MAIN
 * preferences under appKey.
 */
package com.galdenix.android.service.impl;

import android.app.Activity;
import android.app.Application;

import com.galdenix.android.service.AppKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The app key goes through TDWebContentProvider, which keeps it in its own process's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppKeyStoreImplTest {

    @Test
    public void theProviderReturnsTheKeyWrittenInAnotherContext() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("", AppKeyStoreImpl.create(activity).getAppKey());

        AppKeyStoreImpl.create(app).setAppKey("key-1");

        AppKeyStore reader = AppKeyStoreImpl.create(activity);
        assertEquals("key-1", reader.getAppKey());
        assertEquals("key-1", app.getSharedPreferences("GALDENIX%PREF_MAIN", 0).getString("appKey", null));
    }
}
