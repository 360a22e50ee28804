package com.galdenix.android.bugsnag;

/**
 * Modes of delivery.
 */
enum DeliveryMode {
    SAME_THREAD,
    ASYNC,
    ASYNC_WITH_CACHE
}
