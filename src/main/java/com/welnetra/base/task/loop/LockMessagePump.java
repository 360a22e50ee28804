package com.welnetra.base.task.loop;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class LockMessagePump implements MessagePump {

    /**
     * condition the pump waits on until it is woken up
     */
    private final Condition condition;

    /**
     * lock guarding the condition
     */
    private final Lock mLock;

    /**
     * The wait timeout, zero waits until woken up
     */
    private long waitTimeoutNanos;

    /**
     * Whether the pump keeps running.
     */
    private volatile boolean running;


    /**
     * Initializes the pump.
     * Uses a ReentrantLock by default.
     */
    public LockMessagePump() {
        this(new ReentrantLock());
    }

    @Override
    public void wakeUp() {
        // Signalling requires holding the lock. The pump holds it from waitForNext through await,
        // so a wakeUp cannot be lost between the check and the wait.
        mLock.lock();
        try {
            condition.signal();
        } finally {
            mLock.unlock();
        }
    }


    /**
     * Run this pump callback in a java Thread context for message
     * dispatching {@link MessagePump.PumpCallback#runImmediate(MessagePump)}
     * and {@link MessagePump.PumpCallback#runDelayed(MessagePump)}
     */
    @Override
    public void enqueue(PumpCallback callback) {
        for (; ; ) {
            // Each pass runs at most one immediate and one delayed message.
            boolean didWork = callback.runImmediate(this);
            // running is checked after every callback so a stop takes effect between steps.
            if (!running) { //We are stopped
                break;
            }
            didWork |= callback.runDelayed(this);
            if (!running) break;


            if (didWork) {
                continue;
            } //spin and try to do as much work as possible
            boolean hasReady = callback.hasReadyMessage(this);
            if (!running) break;
            // A failed tryLock means a wakeUp holds the lock, likely right after posting, so the
            // loop goes round again rather than block.
            if (hasReady || !mLock.tryLock()) {
                continue;
            }
            try {
                if (callback.waitForNext(this)) {
                    // Zero blocks until a signal.
                    if (waitTimeoutNanos == 0) {
                        condition.await();
                    } else {
                        // The remaining time returned is ignored; after a timeout the next pass
                        // checks the queues again.
                        condition.awaitNanos(waitTimeoutNanos);
                    }
                }
            } catch (InterruptedException e) {
                /**
                 * Nothing to do.
                 */
            } finally {
                mLock.unlock();
            }
        }
    }

    /**
     * Sets the wait timeout, zero waits until woken up.
     */
    @Override
    public void setWaitTimeout(long nanoseconds) {
        // Written during waitForNext while the lock is held and read by the same thread.
        waitTimeoutNanos = nanoseconds;
    }

    /**
     * Initializes the pump.
     *
     * @param lock the lock that protects the wait condition of the pump
     */
    LockMessagePump(Lock lock) {
        mLock = lock;
        // The condition comes from the given lock, so wakeUp and await use one monitor.
        condition = mLock.newCondition();
        waitTimeoutNanos = 0;
        running = true;
    }

}
