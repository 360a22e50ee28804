/*
 * Handles a registration result by storing the token, app, device, locale, push type and channel
 * on the current Installation, then saving it.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;

import com.welnetra.alchemy.core.Installation;
import com.welnetra.alchemy.core.ChannelSettings;
import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.ChannelUtils;

final class GcmRegistrationHandler implements GcmClient.RegistrationCallback {
    final Context context;

    GcmRegistrationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onRegistered(String registrationId, int code) {
        // A null ID means registration failed, and nothing is saved.
        if (registrationId == null) {
            Logger.e("AlchemyPush", "Failed to register for GCM identificator");
            return;
        }

        Logger.d("DAlchemyPush", "Refreshing FCM push token:" + registrationId);
        try {
            // Update registration id
            Installation push = Installation.getCurrent();
            push.setDeviceToken(registrationId);
            push.refreshAppInfo(context);
            push.refreshDeviceInfo(context);
            push.refreshLocaleInfo(context);

            // Relies on GcmRegistrar.gcmClient having been set by the registration that produced
            // this callback.
            push.setPushType(GcmRegistrar.gcmClient.getServiceName());
            ChannelUtils.setChannel(push, ChannelSettings.get().channel());

            push.save();
        } catch (Exception e) {
            Logger.e("AlchemyPush", "Failed to register for GCM identificator");
        }
    }
}
