/*
 * Wraps one task queued in a SerialExecutor and tells that executor to start its next task once
 * this one ends, so queued tasks run one after another.
 */
package com.welnetra.base.thread;

class GuardedRunnable implements Runnable {

    final SerialExecutor owner;
    final Runnable task;

    GuardedRunnable(SerialExecutor serial, Runnable runnable) {
        owner = serial;
        task = runnable;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
            }
        } catch (Throwable t) {
            try {
                com.welnetra.base.debug.ExceptionUtils.rethrow(t);
            } catch (Throwable rethrown) {
                // Advancing before the throw keeps a failing task from stalling every task queued
                // behind it.
                owner.scheduleNext();
                throw rethrown;
            }
            // reached only if rethrow returns normally; the queue is not advanced then
            throw null;
        }
        owner.scheduleNext();
    }
}
