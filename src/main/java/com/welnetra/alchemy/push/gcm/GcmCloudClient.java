/*
 * Registration backend that gets a registration ID from GoogleCloudMessaging for the given sender;
 * BaseGcmClient drives the call, and "GCM" is stored as the push type.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

class GcmCloudClient extends BaseGcmClient {
    public GcmCloudClient(Context context) {
        super(context);
    }

    @Override
    String registerWithGcm(String senderId) throws Throwable {
        return GoogleCloudMessaging.getInstance(context).register(senderId);
    }

    @Override
    public String getServiceName() {
        return "GCM";
    }
}
