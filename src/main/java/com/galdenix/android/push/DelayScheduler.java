package com.galdenix.android.push;

/**
 * A scheduler of delayed items of type T; DelayManager is the one for push notifications.
 */
public interface DelayScheduler<T> {
}
