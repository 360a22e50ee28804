/*
 * One listener in a dispatch chain, given an event number with data and response bundles.
 */
package com.welnetra.base;

import com.welnetra.base.collection.SparseBundle;

/**
 * A listener of a MessageDispatcher. Returning true consumes the event, so later listeners do not
 * see it.
 */
public interface MessageHandler {
    boolean handleMessage(int event, SparseBundle data, SparseBundle response);
}
