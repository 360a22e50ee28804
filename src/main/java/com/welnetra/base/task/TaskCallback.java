/*
 * Receives dispatched messages, and separately the messages whose onMessage call threw, along with
 * the error.
 */
package com.welnetra.base.task;

import com.welnetra.base.collection.SparseBundle;

public interface TaskCallback {
    void onMessage(int what, SparseBundle params, Object sender);
    void onMessageError(int what, SparseBundle params, Object sender, Throwable throwable);

}
