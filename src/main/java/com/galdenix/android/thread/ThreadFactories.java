/*
 * Gives code outside this package a way to create the package-private NamedThreadFactory.
 */
package com.galdenix.android.thread;

import java.util.concurrent.ThreadFactory;

public class ThreadFactories {

    public static ThreadFactory newNamedFactory(String name, boolean daemon) {
        return new NamedThreadFactory(name, daemon);
    }
}
