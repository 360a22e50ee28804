package com.welnetra.base.task.loop;

import android.os.SystemClock;

import com.welnetra.base.task.metrics.TaskLogger;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A MessageLoop which dispatches its messages through a {@link MessagePump}
 * on the thread that called {@link #prepare()}.
 **/
public class PumpMessageLoop extends MessageLoop implements MessagePump.PumpCallback {

    /**
     * The pump which waits for and drives the dispatching of the queued messages.
     */
    private final MessagePump pump;

    /**
     * queue for tasks which will run in a FIFO order.
     */
    private final Queue<LoopMessage> immediateQueue;

    /**
     * queue for tasks that will be scheduled at a later point.
     * Priority queue is used to order them by time.
     */
    private final Queue<LoopMessage> delayedQueue;
    /**
     * Latest delayed message per token; older delayed messages with the same token are skipped.
     */
    private final Map<String, LoopMessage> delayedByToken;

    /**
     * Set by prepare; while it is null, isOnLoopThread is false.
     */
    private Thread mThread;

    public PumpMessageLoop() {
        this(MessageLoopType.TYPE_DEFAULT, createPump(MessageLoopType.TYPE_DEFAULT));
    }

    @Override
    public void prepare() {
        // The public constructor always supplies a pump; this covers the package constructor.
        if (pump == null) {
            throw new IllegalArgumentException("null pump is not allowed");
        }
        // Nothing here clears currentLoop, so a thread that prepared one loop can never prepare
        // another.
        if (MessageLoop.current() != null) {
            throw new IllegalStateException("should only have one message loop per thread");
        }
        currentLoop.set(this);
        mThread = Thread.currentThread();
    }


    /**
     * Checks if the current Thread is the one this loop was prepared on.
     *
     * @return true, if the execution is currently carried at thread that hosts this scheduler
     */
    public boolean isOnLoopThread() {
        // Requires both the thread-local binding and the stored thread.
        return this == current() && Thread.currentThread() == mThread;
    }

    @Override
    public void createPump(LoopMessage message) {
        String token = null;
        // A positive when goes to the delayed queue and becomes the latest message for its token.
        // Immediate messages are never deduplicated.
        if (message.when > 0) {
            delayedQueue.offer(message);
            token = message.getToken();
            delayedByToken.put(token, message);
        } else {
            immediateQueue.offer(message);
        }
        // The message is queued before the pump is woken, so a woken pump finds it.
        notifyMetrics(TaskLogger.MESSAGE_ENQUEUE, message);
        /**
         * Wake up the target and add this incoming message
         */
        pump.wakeUp();
    }

    @Override
    public boolean runImmediate(MessagePump pump) {
        if (immediateQueue.isEmpty()) {
            return false;
        }
        // Takes one message per call so the pump can alternate immediate and delayed work.
        LoopMessage message = immediateQueue.remove();
        dispatchMessage(message);
        return true;
    }

    @Override
    public boolean runDelayed(MessagePump pump) {
        if (delayedQueue.isEmpty()) {
            return false;
        }

        // element only peeks, so a head that is not yet due stays queued.
        LoopMessage delayedMessage = delayedQueue.element();

        long now = SystemClock.uptimeMillis();
        if (now < delayedMessage.when) {
            return false;
        }

        delayedMessage = delayedQueue.remove();
        // Only the latest delayed message per token runs. Posting what 7 with 100 ms delay, then
        // again with 200 ms: at 100 ms the first is skipped and recycled, and the second runs at
        // 200 ms.
        LoopMessage storedDelayedMessage = delayedByToken.get(delayedMessage.getToken());
        // LoopMessage defines no equals, so this is an identity check.
        if (delayedMessage.equals(storedDelayedMessage)) {
            // Removing the entry keeps the map to pending tokens only; the metrics read its size.
            delayedByToken.remove(delayedMessage.getToken());
            dispatchMessage(delayedMessage);
        } else {
            notifyMetrics(TaskLogger.MESSAGE_SKIP, delayedMessage);
            delayedMessage.recycle();
        }
        return true;
    }

    @Override
    public boolean waitForNext(MessagePump pump) {
        if (immediateQueue.isEmpty() == false) {
            return false;
        }
        if (delayedQueue.isEmpty()) {
            // Zero tells the pump to wait until woken.
            pump.setWaitTimeout(0L);
            return true; //wait forever
        }
        LoopMessage delayedMessage = delayedQueue.element();
        long now = SystemClock.uptimeMillis();
        if (now < delayedMessage.when) {
            // The timeout is the gap until the head message is due, in the pump's nanoseconds.
            pump.setWaitTimeout(TimeUnit.MILLISECONDS.toNanos(delayedMessage.when - now));
            return true;
        }
        // Head already due, so the pump should not wait.
        return false;
    }

    @Override
    public boolean hasReadyMessage(MessagePump pump) {
        if (immediateQueue.isEmpty() == false) {
            return true;
        }
        if (delayedQueue.isEmpty() == true) {
            return false;
        }
        LoopMessage delayedMessage = delayedQueue.element();
        long now = SystemClock.uptimeMillis();
        return (now >= delayedMessage.when);
    }

    @Override
    public void run() {
        if (!isOnLoopThread()) {
            throw new IllegalThreadStateException("call on the wrong thread");
        }
        try {
            // enqueue keeps looping inside the pump; run returns only when it returns or throws,
            // and a throw is reported as ERROR_GLOBAL.
            pump.enqueue(this);
        } catch (Throwable t) {
            reportException(TaskLogger.ERROR_GLOBAL, t);
        }
    }


    /**
     * @param type        type of the MessageLoop{@link MessageLoop}
     * @param messagePump the pump which drives this loop
     */
    PumpMessageLoop(MessageLoopType type, MessagePump messagePump) {
        super(type);
        this.pump = messagePump;
        immediateQueue = new ConcurrentLinkedQueue<LoopMessage>();
        // 21 is only the initial capacity; the queue grows, ordered by when.
        delayedQueue = new PriorityBlockingQueue<LoopMessage>(21, new MessageTimeComparator(this));
        // Posting happens from other threads while the loop thread drains, hence concurrent
        // collections.
        delayedByToken = new ConcurrentHashMap<String, LoopMessage>();
    }

    private void dispatchMessage(LoopMessage message) {
        notifyMetrics(TaskLogger.MESSAGE_EXECUTE, message);

        long start = System.nanoTime();

        // A runnable takes precedence over the loop callback.
        Runnable callback = message.callback;
        if (callback != null) {
            try {
                callback.run();
            } catch (Throwable t) {
                reportException(TaskLogger.ERROR_RUNNABLE, t);
            }
        } else {
            try {
                sender.getCallback().onMessage(message.what, message.params, message.obj);
            } catch (Throwable t) {
                //Exception handled
                sender.getCallback().onMessageError(message.what, message.params, message.obj, t);
                // onMessageError runs first; an exception it throws is not caught here.
                reportException(TaskLogger.ERROR_MESSAGE, t);
            }
        }
        // Duration is in nanoseconds.
        long duration = System.nanoTime() - start;

        if (metrics != null) {
            String message_tag = message.what == 0 ? message.tag : metrics.intToString( message.what );
            metrics.logTiming(TaskLogger.MESSAGE_EXECUTE, message_tag, duration);
        }

        /**
         * Give the message back to the pool for reuse
         */
        message.recycle();
    }

    private void reportException(String name, Throwable t) {
        if (metrics == null) {
            return;
        }
        metrics.logError(name, t);
    }

    private void notifyMetrics(String metricName, LoopMessage message) {
        if (metrics == null) {
            return;
        }
        // Queue sizes are computed only at LEVEL_INFO; otherwise -1 is passed.
        int immediateCount = metrics.level() == TaskLogger.LEVEL_INFO ?
                immediateQueue.size() : -1;

        // Counts pending tokens, so delayed messages already superseded are not included.
        int delayedCount = metrics.level() == TaskLogger.LEVEL_INFO ?
                delayedByToken.size() : -1;
        String message_tag = message.what == 0 ? message.tag : metrics.intToString(message.what);
        metrics.logEvent(metricName, message_tag, immediateCount, delayedCount);
    }
}
