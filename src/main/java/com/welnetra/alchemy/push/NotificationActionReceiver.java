/*
 * Forwards notification action broadcasts: the work intent copies every extra of the broadcast,
 * adds the broadcast's action under KEY_ACTION, and goes through PushManager.enqueue.
 */
package com.welnetra.alchemy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnetra.alchemy.core.PushManager;

/**
 * Takes the OPEN and DELETE broadcasts of a push notification's content and delete intents and
 * hands them, with the push data, to the app's AlchemyNotificationService.
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent work = new Intent().putExtras(intent)
                .putExtra(AlchemyNotificationService.KEY_ACTION, intent.getAction());
        // The result is not checked; with no declared service, the broadcast is dropped after a
        // log line.
        PushManager.getInstance().enqueue(context, work);
    }
}
