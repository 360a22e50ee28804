package com.galdenix.android.bugsnag;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An exception representing that a delivery has failed
 */
public class DeliveryException extends Exception {
    /**
     * Message is required; throwable may be null when no underlying cause exists.
     */
    public DeliveryException(@NonNull String message, @Nullable Throwable throwable) {
        super(message, throwable);
    }
}
