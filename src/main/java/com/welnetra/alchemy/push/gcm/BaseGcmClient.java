/*
 * Base for push-token clients. register stores the callback and starts a thread named
 * AlchemyRegister, and each attempt calls the subclass's blocking registerWithGcm through
 * tryRegister. Success reports the token with code 0. A failure is logged, and only on the last
 * attempt is it reported as null with code -1.
 */
package com.welnetra.alchemy.push.gcm;

import android.content.Context;

import com.welnetra.alchemy.core.Logger;

/**
 * Registers on a thread of its own, trying up to MAX_RETRIES times (RegisterRetryTask), and
 * reports the token, or null once every try failed.
 */
abstract class BaseGcmClient implements GcmClient {
    static final int MAX_RETRIES = 3;
    static final long RETRY_DELAY_MS = 2000;

    final Context context;
    private RegistrationCallback callback;

    BaseGcmClient(Context context) {
        // Only the application context is kept, so no shorter-lived context is held by the client.
        this.context = context.getApplicationContext();
    }

    abstract String registerWithGcm(String senderId) throws Throwable;

    @Override
    public void register(Context context, String senderId, RegistrationCallback callback) {
        this.callback = callback;
        new Thread(new RegisterRetryTask(this, senderId), "AlchemyRegister").start();
    }

    boolean tryRegister(String senderId, int attempt) {
        try {
            callback.onRegistered(registerWithGcm(senderId), 0);
            return true;
        } catch (Throwable t) {
            Logger.e("AlchemyPush", "Registration attempt " + attempt + " failed", t);
            // Only a failed attempt numbered MAX_RETRIES - 1, that is 2, reports null; earlier
            // failures only return false.
            if (attempt == MAX_RETRIES - 1) {
                callback.onRegistered(null, -1);
            }
            return false;
        }
    }
}
