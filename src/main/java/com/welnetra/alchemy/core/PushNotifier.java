/*
 * A singleton that posts notifications under ids drawn from one counter, so a new notification
 * never replaces one posted earlier in the same process.
 */
package com.welnetra.alchemy.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts push notifications, each under an id of its own.
 */
public final class PushNotifier {
    private static final PushNotifier INSTANCE = new PushNotifier();
    /**
     * Seeded with the current time in seconds, so each new process starts from a fresh value; the
     * first post uses seed + 1.
     */
    private final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    public static PushNotifier getInstance() {
        return INSTANCE;
    }

    public void show(Context context, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(nextId.incrementAndGet(), notification);
    }
}
