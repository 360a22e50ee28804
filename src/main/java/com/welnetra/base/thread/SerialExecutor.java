/*
 * Runs submitted runnables one at a time in submission order on the pool from SharedExecutor; each
 * queued item is a GuardedRunnable that calls scheduleNext when it ends. The lifecycle methods
 * only call ExceptionUtils.check(false) and return false or null.
 */
package com.welnetra.base.thread;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Ensures only one runnable can only run at one time
 */
public class SerialExecutor extends AbstractExecutorService {

    /**
     * Each instance keeps its own queue, so these two serialize independently while sharing one
     * thread pool.
     */
    public static final SerialExecutor serialExecutor = new SerialExecutor();
    public static final SerialExecutor serialExecutorAlt = new SerialExecutor();

    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
    private Runnable mActive;

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        com.welnetra.base.debug.ExceptionUtils.check(false);
        return false;
    }

    /**
     * Adds a new Runnable task to the execution queue.
     * Tasks will be executed when and in the order(FIFO) they're added.
     */
    @Override
    public synchronized void execute(final Runnable runnable) {
        // For A then B: A is queued and started because nothing is active; B waits until A's
        // wrapper calls scheduleNext.
        queue.offer(new GuardedRunnable(this, runnable));

        if (mActive == null) {
            scheduleNext();
        }
    }

    @Override
    public boolean isShutdown() {
        com.welnetra.base.debug.ExceptionUtils.check(false);
        return false;
    }

    @Override
    public boolean isTerminated() {
        com.welnetra.base.debug.ExceptionUtils.check(false);
        return false;
    }

    protected synchronized void scheduleNext() {
        // An empty queue leaves mActive null, so the next execute starts work at once; sharing the
        // lock with execute keeps that check and this poll from racing.
        if ((mActive = queue.poll()) != null) {
            SharedExecutor.get().execute(mActive);
        }
    }

    @Override
    public void shutdown() {
        com.welnetra.base.debug.ExceptionUtils.check(false);
    }

    @Override
    public List<Runnable> shutdownNow() {
        com.welnetra.base.debug.ExceptionUtils.check(false);
        return null;
    }

}
