package com.welnetra.base.task.loop;

import android.text.TextUtils;

import com.welnetra.base.collection.SparseBundle;

/**
 * LoopMessage describes a unit of work for a {@link MessageLoop}: either a {@link #callback}
 * to run, or a {@link #what} code with {@link #params} and an optional {@link #obj} which are
 * handed to the callback of the loop. The {@link #callback} takes precedence if both are present.
 * <p>
 * The constructor is private; instances are taken from a pool with
 * {@link #obtainMessage(int, SparseBundle, Object)} and given back with {@link #recycle()}.
 * <p>
 * A message with a positive {@link #when} (an uptime in milliseconds) is dispatched once that
 * time has been reached; zero means no delay.
 */
class LoopMessage {

    /**
     * Bit 1 is set once the message is recycled and cleared again by obtain; recycle throws while
     * it is set, so a second recycle fails.
     */
    private int flags;        //Flag which indicates the status of the object

    /**
     * Label reported to the metrics when {@link #what} is zero
     */
    String tag;
    /**
     * Code identifying the message, sent to the callback of the loop
     */
    public int what;
    /**
     * The Bundle which holds more info details for this message.
     * The content of the bundle is optional.
     */
    public SparseBundle params;
    /**
     * The target, an optional object sent to the callback along with the message,
     * also part of the token of the message.
     */
    Object obj;
    /**
     *
     * Uptime at which the message is dispatched, Zero for not delay
     */
    long when;
    /**
     * If set, it is run instead of dispatching the message to the callback of the loop.
     */
    Runnable callback;
    /**
     * Link to next element in the queue of Pooled messages
     */
    LoopMessage next;
    /**
     * Token of this Message
     */
    private String token;
    /**
     *
     * Pooling of objects to limit the creation of Objects which do a lot of subsequent alloc/dealloc.
     * Head of the linked list of recycled messages.
     */
    private static LoopMessage sPool;
    private static final Object sPoolLock = new Object();
    /**
     * Number of items currently pooled,
     * at most 50
     */
    private static int sPoolSize = 0;

    private LoopMessage() {
    }

    private void clearForRecycle() {
        /**
         * Make sure that all references to the object are lost.
         */
        what = 0;
        params = null;

        when = 0;
        obj = null;
        callback = null;
        tag = null;
        // Clearing the token makes a reused message build a fresh one from its new what and obj.
        token = null;
        /**
         * Mark as in use to prevent unsafe double recycle() call
         */
        flags = 1;

        // The unlocked check avoids locking when the pool already holds 50; it is repeated under
        // the lock because another thread may fill it in between. A message turned away is simply
        // dropped.
        if (sPoolSize < 50) {
            synchronized (sPoolLock) {
                if (sPoolSize < 50) {
                    next = sPool;
                    sPool = this; //Swap pool's reference list with this message
                    sPoolSize++; //Increase size of pool
                }
            }
        }
    }

    /**
     * Return a new LoopMessage instance from the global pool. Allows us to
     * avoid allocating new objects in many cases.
     */
    public static LoopMessage obtainMessage(int what, SparseBundle params, Object obj) {
        // when, callback and tag start cleared, so the result is an immediate message with no
        // runnable.
        LoopMessage message = obtain();
        message.what = what;
        message.params = params;
        message.obj = obj;
        return message;
    }

    /**
     * Return a new LoopMessage instance from the global pool. Allows us to
     * avoid allocating new objects in many cases.
     */
    public static LoopMessage obtain() {
        // The unlocked check avoids locking when the pool is empty; it is repeated under the lock
        // since another thread may take the last one.
        if (sPool == null) return new LoopMessage();

        synchronized (sPoolLock) {
            if (sPool != null) {
                LoopMessage m = sPool; //Take the head of the pool
                sPool = m.next; //Make the pool point at the next one
                m.next = null;
                // Clearing the flag lets the new holder call recycle once.
                m.flags = 0; //clear in-use flag
                sPoolSize--;
                return m;
            }
        }

        return new LoopMessage();
    }

    public String getToken() {
        // The token is computed once and cached; changing what or obj afterwards does not change
        // it.
        if (TextUtils.isEmpty(token)) {
            token = makeToken(what, obj);
        }
        return token;
    }

    /**
     *
     * @return true if the message is in use and cannot be recycled
     */
    boolean isInUse() {
        return ((flags & 1) == 1);
    }

    /**
     * Return this message back into the global pool of available messages, if possible.
     */
    public void recycle() {
        if (isInUse()) {
            throw new IllegalStateException("This message cannot be recycled because it " + "is still in use.");
        }
        clearForRecycle();
    }

    static String makeToken(int what, Object obj) {
        // Uses obj's string form: what 5 with a null obj gives "5-null", and distinct objects
        // printing alike share a token.
        return String.valueOf(what) + "-" + obj;
    }
}
