/*
 * Starts the push SDK in two steps, both given the application context instead of the caller's
 * context, so passing an Activity is not held by either step.
 */
package com.welnetra.alchemy.common;

import android.content.Context;

import com.welnetra.alchemy.core.SdkState;
import com.welnetra.alchemy.push.gcm.GcmRegistrar;

/**
 * Entry of the push SDK: keeps the options, then registers the device for pushes.
 */
public final class AlchemyApp {
    public static void initializeApp(Context context, AlchemyOptions options) {
        Context appContext = context.getApplicationContext();
        // SdkState.init runs before GcmRegistrar.init, so the options are stored when registration
        // begins.
        SdkState.init(appContext, options);
        GcmRegistrar.init(appContext);
    }
}
