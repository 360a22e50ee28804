/*
 * Runs on a new thread. It gives the loop its callback and any metrics, binds the loop to this
 * thread, opens the latch for the waiting creator and then enters the loop.
 */
package com.welnetra.base.task.loop;

import com.welnetra.base.task.TaskCallback;
import com.welnetra.base.task.metrics.TaskLogger;

import java.util.concurrent.CountDownLatch;

final class LoopRunnable implements Runnable {
    final MessageLoop loop;
    final TaskCallback callback;
    final TaskLogger metrics;
    final CountDownLatch latch;

    LoopRunnable (MessageLoop mLoop, TaskCallback mCallback, TaskLogger mMetrics, CountDownLatch mLatch){
        loop = mLoop;
        callback = mCallback;
        metrics = mMetrics;
        latch = mLatch;
    }

    @Override
    public void run() {
        try {
            loop.setCallback(callback);
            // Null metrics are skipped because setMetrics throws on null.
            if (metrics != null) {
                loop.setMetrics(metrics);
            }
            loop.prepare();
            // The latch opens only after prepare, so the creator gets a loop already bound to this
            // thread. For a pump loop, run then blocks while the pump runs.
            latch.countDown();
            loop.run();
        } catch (Throwable e) {
            // Opens the latch so the thread waiting on it is not left blocked, then sets this
            // thread's interrupt flag.
            latch.countDown();
            Thread.currentThread().interrupt();
        }
    }
}
