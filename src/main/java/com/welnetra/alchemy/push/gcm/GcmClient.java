/*
 * Abstraction over a registration backend: register reports the obtained ID and a code through
 * RegistrationCallback, and getServiceName labels which backend is used.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;

public interface GcmClient {
    public interface RegistrationCallback {
        void onRegistered(String registrationId, int code);
    }

    void register(Context context, String senderId, RegistrationCallback callback);

    String getServiceName();
}
