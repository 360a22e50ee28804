/*
 * Hands main-looper messages of a UiMessageLoop to the user callback, passing the code, the bundle
 * and a null sender object.
 */
package com.welnetra.base.task.loop;

import android.os.Handler;
import android.os.Message;

import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.task.metrics.TaskLogger;

class UiHandlerCallback implements Handler.Callback {

    final UiMessageLoop uiMessageLoop;

    UiHandlerCallback(UiMessageLoop parent) {
        uiMessageLoop = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // UiMessageLoop places the params bundle in obj, so this cast holds for the messages it
        // posts.
        SparseBundle params = (SparseBundle) msg.obj;
        try {
            uiMessageLoop.sender.getCallback().onMessage(msg.what, params, null);
            return true;
        } catch (Throwable t) {
            TrackingLog.logError(UiMessageLoop.TAG, "uncaught message callback exception", t);
            uiMessageLoop.sender.getCallback().onMessageError(msg.what, params, null, t);
            uiMessageLoop.reportException(TaskLogger.ERROR_MESSAGE, t);
        }
        return false;
    }
}
