/*
 * Handles each push on IntentService's worker thread. The extras are wrapped in a BundleSource for
 * PushBundleProcessor, and the wake lock held for the delivery is released only after processing
 * returns.
 */
package com.welnetra.alchemy.push.gcm;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started by GcmBroadcastReceiver with the push's extras; hands them to PushBundleProcessor, then
 * releases the receiver's wake lock.
 */
public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushBundleProcessor.processBundle(getApplicationContext(), new BundleSource(intent.getExtras()));
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
