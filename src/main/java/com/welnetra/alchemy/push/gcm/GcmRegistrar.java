/*
 * Starts push registration: init fetches remote config, SenderIdCallback passes its senderId to
 * registerGcm, and registerGcm registers through a cached client and hands the result to
 * GcmRegistrationHandler.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welnetra.alchemy.core.Config;
import com.welnetra.alchemy.core.Logger;

public class GcmRegistrar {
    /**
     * GcmRegistrationHandler reads the service name from this field, so it must be set before a
     * registration result arrives.
     */
    static GcmClient gcmClient;

    public static void registerGcm(@NonNull Context context, String senderId) {
        Logger.d("AlchemyPush", "Scheduling job to register GCM");

        final GcmClient client = createClient(context);

        if (client == null)
            return;

        client.register(context, senderId, new GcmRegistrationHandler(context));
    }

    public static void init(@NonNull Context context) {
        Config.fetch(new SenderIdCallback(context));
    }

    private static GcmClient createClient(Context context) {
        // The first client created is reused for all later registrations.
        if (gcmClient != null)
            return gcmClient;

        // Both checks return true, so PlayServicesGcmClient is the client created.
        if (isPlayServicesAvailable())
            gcmClient = new PlayServicesGcmClient(context);
        else if (isLegacyGcmAvailable())
            gcmClient = new GcmCloudClient(context);

        return gcmClient;
    }

    static boolean isPlayServicesAvailable() {
        return true;
    }

    static boolean isLegacyGcmAvailable() {
        return true;
    }
}
