/*
 * Creates one shared executor lazily; get is synchronized, so concurrent first calls receive the
 * same instance.
 */
package com.galdenix.android.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static ExecutorService executor;

    public static synchronized ExecutorService get() {
        if (executor == null) {
            // With zero core threads and a queue of 128, tasks wait behind one worker until the
            // queue is full. Extra threads then start up to CPU_COUNT * 2 + 1, e.g. 9 on four
            // cores, and idle threads end after 60 seconds.
            executor = new ThreadPoolExecutor(0, MAXIMUM_POOL_SIZE, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
                    ThreadFactories.newNamedFactory("GaldeNix", false));
        }
        return executor;
    }
}
