/*
 * Passes each message to the registered MessageHandler listeners in the order they were added,
 * stopping at the first one that returns true. Listeners are added and removed under the object's
 * lock, and onMessage copies the list under that same lock. A handler can therefore add or remove
 * listeners while a dispatch is running. An exception thrown by any handler ends the dispatch and
 * goes to onMessageError, which only logs it.
 */
package com.welnetra.base;

import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.task.loop.MessageLoop;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// dispatch event to listeners
public class MessageDispatcher extends TaskModule {


    @Override
    public void onMessage(int event, SparseBundle args, Object signer) {

            // A throw from one handler means the handlers after it in the snapshot never see this
            // event.
            try {
                List<MessageHandler> snapshot;
                synchronized (this) {
                    // The copy lets handlers change the list during the loop, as RollingFileStore
                    // does when it removes itself at COMPLETE.
                    snapshot = new LinkedList<>(listeners);
                }
                for (MessageHandler listener : snapshot) {
                    // Each handler gets a fresh, empty stash bundle; true means the event was
                    // consumed.
                    if (listener.handleMessage(event, args, SparseBundle.create())) {
                        break;
                    }
                }
            } catch (Exception e) {
                onMessageError(event, args, signer, e);
            }

    }

    @Override
    public void onMessageError(int event, SparseBundle args, Object signer, Throwable error) {
        TrackingLog.logInfo(TAG, String.format("handle message error, event[%d], msg[%s]", event, error.toString()));
    }


    private static final String TAG = "d";

    private List<MessageHandler> listeners = new LinkedList<>();

    public MessageDispatcher() {
        this(null);
    }


    public synchronized boolean containsListener(MessageHandler listener) {

        return listeners.contains(listener);
    }


    public synchronized void addListener(MessageHandler listener) {
        // Null and duplicates are ignored, so repeated registration by the same handler adds it
        // only once.
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public synchronized void removeListener(MessageHandler listener) {
        if (listener == null || !listeners.contains(listener)) return;
        listeners.remove(listener);
    }


    public MessageDispatcher(TaskModule parent) {
        // Runs on a UI-type message loop and records no task metrics.
        super(MessageLoop.MessageLoopType.TYPE_UI, TAG, new NoopTaskMetrics(), parent);
    }


}
