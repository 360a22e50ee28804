package com.welnetra.base.task.loop;

import android.os.SystemClock;

import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.task.DelayedMessageSender;
import com.welnetra.base.task.MessageSender;
import com.welnetra.base.task.TaskCallback;

import java.util.concurrent.TimeUnit;

/**
 * A MessageSender implementation which posts messages to its {@link MessageLoop}
 */
class MessageSenderImpl implements MessageSender, DelayedMessageSender {

    /**
     * Client callback the loop dispatches the messages to
     */
    private final TaskCallback mCallback;

    /**
     * The loop instance bound to this callback.
     */
    private final MessageLoop loop;

    MessageSenderImpl(TaskCallback callback, MessageLoop loop) {
        this.mCallback = callback;
        this.loop = loop;
    }

    TaskCallback getCallback(){
        return this.mCallback;
   }

    @Override
    public boolean send(int what, SparseBundle params) {
        // A delay of zero queues the message as immediate.
        return sendDelayed(what, params, 0, TimeUnit.MILLISECONDS);
    }

    public boolean sendDelayed(int what, SparseBundle params, long when, TimeUnit unit) {
        // The sender is the default target, so its delayed messages with the same what share a
        // token and a later one supersedes an earlier one.
        return sendDelayedWithTarget(what, params, this, when, unit);
    }

    public boolean sendDelayedWithTarget(int what, SparseBundle params, Object target, long when, TimeUnit unit) {
        // 0 is not a valid message code
        if (what == 0) {
            return false;
        }

        LoopMessage message = LoopMessage.obtainMessage(what, params, target);
        // when becomes an absolute uptime, or zero for no delay.
        message.when = computeWhen(when, unit);
        loop.createPump(message);
        return true;
    }

    /**
     * @return the uptime at which to dispatch, or zero for no delay
     */
    private long computeWhen(final long when, final TimeUnit unit) {
        // toMillis truncates: 500 microseconds becomes 0 and the message is sent at once, as are
        // negative delays.
        long millis = unit.toMillis(when);
        if (millis > 0) {
            // uptimeMillis stops during deep sleep, so a delay can stretch while the device
            // sleeps.
            return SystemClock.uptimeMillis() + millis;
        }
        return 0L;
    }
}
