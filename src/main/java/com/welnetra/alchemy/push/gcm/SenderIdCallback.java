/*
 * Receives the fetched remote config and starts push registration with its senderId value; a null
 * config ends the flow with no registration, whatever the error.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;

import com.welnetra.alchemy.core.ConfigCallback;
import com.welnetra.alchemy.core.Config;
import com.welnetra.alchemy.core.SdkException;

final class SenderIdCallback implements ConfigCallback {
    final Context context;

    SenderIdCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Config config, SdkException error) {
        if (config == null)
            return;

        GcmRegistrar.registerGcm(context, config.getString("senderId"));
    }
}
