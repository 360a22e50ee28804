/*
 * A mutable holder for one notification payload, with no behaviour of its own.
 */
package com.welnetra.alchemy.push;

public class AlchemyNotificationOpenResult {
    public NotificationPayload payload;
}
