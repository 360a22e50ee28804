/*
 * A mutable holder for one received notification's payload, with no behaviour of its own.
 */
package com.welnetra.alchemy.push;

public class AlchemyNotificationReceivedResult {
    public NotificationPayload payload;
}
