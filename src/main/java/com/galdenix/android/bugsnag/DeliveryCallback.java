package com.galdenix.android.bugsnag;

import android.support.annotation.NonNull;

/**
 * Delivers error reports and sessions.
 */
public interface DeliveryCallback {

    /**
     * Delivers an error report
     *
     * @param report the report to deliver
     * @param configuration your current configuration
     * @throws DeliveryException explain why delivery failed
     */
    void deliverReport(@NonNull ErrorReport report, @NonNull Configuration configuration) throws DeliveryException;

    /**
     * Delivers a session report
     *
     * @param session the session to deliver
     * @param configuration your current configuration
     * @throws DeliveryException explain why delivery failed
     */
    void deliverSession(@NonNull Session session, @NonNull Configuration configuration) throws DeliveryException;

}
