/*
 * Owns a fixed pool of four named threads that run posted preload fetches until shutdownNow stops
 * them.
 */
package com.galdenix.android.hybrid;

import com.galdenix.android.thread.ThreadFactories;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads one PreloadTask fetches its urls on; idle threads end after 30 s.
 */
class PreloadExecutor {
    private final ThreadPoolExecutor executor;

    PreloadExecutor() {
        // Core and maximum sizes are both 4 and the queue is unbounded, so extra work waits in the
        // queue and never adds threads. allowCoreThreadTimeOut then lets even core threads end, so
        // an idle pool holds no threads.
        executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                ThreadFactories.newNamedFactory("GaldeNix-preload", true));
        executor.allowCoreThreadTimeOut(true);
    }

    void post(Runnable runnable) {
        executor.execute(runnable);
    }

    void shutdownNow() {
        // Interrupts running fetches and drops queued ones; a later post is rejected by the
        // executor's default abort policy.
        executor.shutdownNow();
    }
}
