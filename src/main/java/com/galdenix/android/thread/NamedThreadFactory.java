package com.galdenix.android.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    final String name;
    final boolean daemon;
    private final AtomicInteger mCount;

    NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
        mCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Names run "GaldeNix#1", "GaldeNix#2"… per factory. The counter is atomic, so concurrent
        // calls never repeat a number. Threads get the lowest priority.
        Thread thread = new Thread(runnable, name + "#" + mCount.getAndIncrement());
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(daemon);
        return thread;
    }
}
