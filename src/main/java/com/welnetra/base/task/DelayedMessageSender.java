/*
 * Posts a message by id with parameters after a delay given in the stated unit, returning a
 * boolean result.
 */
package com.welnetra.base.task;

import com.welnetra.base.collection.SparseBundle;

import java.util.concurrent.TimeUnit;

/**
 * A sender that can post a message after a delay; reached through MessageLoop.castSender.
 */
public interface DelayedMessageSender {
    boolean sendDelayed(int what, SparseBundle params, long when, TimeUnit unit);
}
