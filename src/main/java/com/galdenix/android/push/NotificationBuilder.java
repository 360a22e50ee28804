/*
 * Turns a PushData into a posted-ready notification on the galdenix_push channel. build must come
 * before clear, since clear drops the context and manager that build uses. Both intents target
 * PushActivity, and the action tells a tap apart from a dismissal.
 */
package com.galdenix.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galdenix.android.internal.data.local.PushData;

/**
 * Builds the notification of a delayed push. A tap starts PushActivity with "action_click" and a
 * dismissal with "action_cancel", both carrying the push id and its link.
 */
class NotificationBuilder {

    /**
     * The same id is used each time, so every push notification shares one channel.
     */
    private static final String CHANNEL_ID = "galdenix_push";

    private Context mContext;

    private NotificationManager mManager;

    NotificationBuilder(Context context, NotificationManager manager) {
        mContext = context;
        mManager = manager;
    }

    Notification build(PushData pushData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. Creating a channel whose id already
            // exists does not make a second one.
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = mContext.getApplicationInfo().icon;
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(pushData.getTitle())
                .setContentText(pushData.getContent())
                .setContentIntent(actionIntent(pushData, "action_click"))
                .setDeleteIntent(actionIntent(pushData, "action_cancel"))
                .setAutoCancel(true)
                .build();
    }

    /**
     * The request code is the push id hash, as for the alarm; the action keeps the two intents apart.
     */
    private PendingIntent actionIntent(PushData pushData, String action) {
        Intent intent = new Intent(mContext, PushActivity.class)
                .setAction(action)
                .putExtra("push_id", pushData.getId())
                .putExtra("data_url", pushData.getLink())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT gives an existing PendingIntent with the same request code and
        // action the newest extras. Two pushes whose ids hash the same share one intent per
        // action.
        return PendingIntent.getActivity(mContext, pushData.getId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Drops the context and manager once the notification is posted.
     */
    void clear() {
        mContext = null;
        mManager = null;
    }
}
