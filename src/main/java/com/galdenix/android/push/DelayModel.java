/*
 * Serializable wrapper that carries a payload through the alarm round trip, together with its
 * timing and retry bookkeeping.
 */
package com.galdenix.android.push;

public class DelayModel<T> {

    private int retryCount;

    /**
     * Absolute time in milliseconds on the SystemClock.elapsedRealtime clock.
     */
    private long triggerTime;

    /**
     * Milliseconds from scheduling to trigger.
     */
    private long delayTime;

    private T data;

    public int getRetryCount() {
        return retryCount;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long t) {
        triggerTime = t;
    }

    public T getData() {
        return data;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setData(T t) {
        data = t;
    }

    public void setDelayTime(long l) {
        delayTime = l;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
