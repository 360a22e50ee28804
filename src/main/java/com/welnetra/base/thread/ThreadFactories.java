/*
 * Static entry points for NamedThreadFactory; newNamedFactory fixes priority at
 * Thread.MIN_PRIORITY and passes the name and daemon flag through.
 */
package com.welnetra.base.thread;

import java.util.concurrent.ThreadFactory;

public class ThreadFactories {

    public static ThreadFactory newFactory(String name, int priority, boolean daemon) {
        return new NamedThreadFactory(name, priority, daemon);
    }

    public static ThreadFactory newNamedFactory(String name, boolean daemon) {
        return newFactory(name, Thread.MIN_PRIORITY, daemon);
    }
}
