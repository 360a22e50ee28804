/*
 * Drives a loop: enqueue keeps asking the callback to run, check or wait for messages, and wakeUp
 * ends a wait.
 */
package com.welnetra.base.task.loop;

interface MessagePump {
    interface PumpCallback {
        boolean runImmediate(MessagePump pump);
        boolean runDelayed(MessagePump pump);
        boolean waitForNext(MessagePump pump);
        boolean hasReadyMessage(MessagePump pump);
    }

    void setWaitTimeout(long nanoseconds);

    void enqueue(PumpCallback callback);

    void wakeUp();
}
