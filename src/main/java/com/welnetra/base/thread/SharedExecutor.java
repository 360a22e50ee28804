/*
 * Lazily builds one process-wide pool under the class lock and returns that same pool on every
 * later call.
 */
package com.welnetra.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * share thread pool
 */
public class SharedExecutor {
    private static ExecutorService executor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public synchronized static ExecutorService get() {
        if (executor == null) {
            // Core and maximum are both CPU_COUNT * 2 + 1, e.g. 9 threads on 4 CPUs; the unbounded
            // queue holds extra tasks, and core timeout lets idle threads exit after 60 seconds.
            executor = new ThreadPoolExecutor(MAXIMUM_POOL_SIZE, MAXIMUM_POOL_SIZE, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    ThreadFactories.newNamedFactory("Executor", false));
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }

        return executor;
    }

}
