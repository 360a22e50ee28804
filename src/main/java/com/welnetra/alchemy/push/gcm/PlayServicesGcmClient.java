/*
 * Fetches the token from InstanceID with the GCM scope. The call blocks and runs on
 * BaseGcmClient's register thread, where any error it throws counts as a failed attempt.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets the push token through Play services' InstanceID.
 */
class PlayServicesGcmClient extends BaseGcmClient {
    PlayServicesGcmClient(Context context) {
        super(context);
    }

    @Override
    String registerWithGcm(String senderId) throws Throwable {
        return InstanceID.getInstance(context).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
    }

    @Override
    public String getServiceName() {
        return "FCM";
    }
}
