package com.welnetra.base.task.pool;

import com.welnetra.base.task.TaskMarker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolScheduler implements TaskMarker {

    // CPU count * 2
    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() * 2;

    private final ScheduledExecutorService mPool;
    /**
     * Tasks are keyed by their Runnable. ConcurrentHashMap rejects null keys and null values.
     */
    private final Map<Runnable, ScheduledFuture> scheduledTasks;

    /**
     * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     * @param threadFactory the factory to use when the executor
     *        creates a new thread
     */
    public ThreadPoolScheduler(int corePoolSize, ThreadFactory threadFactory) {
        this(Executors.newScheduledThreadPool(corePoolSize, threadFactory));
    }

    /**
     * Uses the given pool as it is; this constructor creates no threads itself.
     */
    ThreadPoolScheduler(ScheduledExecutorService pool) {
        this.mPool = pool;
        this.scheduledTasks = new ConcurrentHashMap<Runnable, ScheduledFuture>();
    }

}
