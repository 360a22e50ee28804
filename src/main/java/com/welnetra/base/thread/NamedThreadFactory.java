/*
 * Creates threads whose names carry a per-factory sequence number and whose priority and daemon
 * flag are fixed when the factory is built.
 */
package com.welnetra.base.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory producing numbered threads with a fixed priority and daemon flag.
 */
final class NamedThreadFactory implements ThreadFactory {

    // name
    final String name;

    // priority
    final int priority;

    // daemon
    final boolean daemon;

    private final AtomicInteger mCount;

    NamedThreadFactory(String name, int priority, boolean daemon) {
        this.name = name;
        this.priority = priority;
        this.daemon = daemon;
        this.mCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {

        // getAndIncrement is atomic and the counter starts at 1, so concurrent calls still get
        // distinct names: a factory named "Executor" yields "Executor#1", then "Executor#2".
        final String name = this.name + '#' + mCount.getAndIncrement();

        Thread t = new Thread(runnable, name);

        t.setPriority(priority);

        t.setDaemon(daemon);

        return t;
    }
}
