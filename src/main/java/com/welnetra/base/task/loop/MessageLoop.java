package com.welnetra.base.task.loop;

import com.welnetra.base.task.MessageSender;
import com.welnetra.base.task.TaskCallback;
import com.welnetra.base.task.metrics.TaskLogger;

/**
 * The basic process construct of an execution engine. A MessageLoop{@link MessageLoop}
 * aims to execute a series of tasks as a series within a Thread context.
 * <p>
 * Messages {@link LoopMessage} are dispatched to the {@link TaskCallback} given by
 * {@link #setCallback(TaskCallback)}. The sender created for that callback posts messages,
 * identified by an int {@link LoopMessage#what} with {@link LoopMessage#params} as extension data,
 * to be executed right now or a specified time after the now moment.
 * <p>
 * Call {@link #prepare()} and then {@link #run()} on the thread of the loop.
 */
public abstract class MessageLoop {

    /**
     * Define a range of Message Loop Types.
     */
    public enum MessageLoopType {
        TYPE_DEFAULT, TYPE_IO, TYPE_CUSTOM, TYPE_UI
    }

    private final MessageLoopType mType;

    /**
     * Sender interface for the {@link MessageLoop} outside itself
     */
    protected MessageSenderImpl sender;
    protected TaskLogger metrics;

    /**
     * Thread bound {@link MessageLoop} container, set by {@link #prepare()}.
     */
    static final ThreadLocal<MessageLoop> currentLoop = new ThreadLocal<MessageLoop>();

    MessageLoop(MessageLoopType type) {
        this.mType = type;
    }

    /**
     * createPump creates an {@link MessagePump} of the {@link MessageLoopType} type specified.
     * Only {@link MessageLoopType#TYPE_DEFAULT} is supported.
     *
     * @param type type of the pump
     * @return an MessagePump
     * @throws IllegalArgumentException if a {@link MessageLoopType} not supported
     */
    static MessagePump createPump(MessageLoopType type) {
        // UI loops post through a Handler and never get a pump from here.
        switch (type) {
            case TYPE_DEFAULT:
                return new LockMessagePump();
            default:
                throw new IllegalArgumentException("Not supported type -> " + type);
        }
    }

    /**
     * Gives reference to the current {@link MessageLoop} bound to the execution thread.
     * if this Thread does not host a {@link MessageLoop} will return null
     *
     * @return The current loop associated with the Thread of execution or null if not such one is currently configured
     */
    public static MessageLoop current() {
        return currentLoop.get();
    }

    public MessageSender getSender() {
        // Throws IllegalStateException until setCallback has created a sender.
        return castSender(MessageSender.class);
    }

    public <T> T castSender(Class<T> clazz) {
        // isInstance is false for a null sender, so this also fails before setCallback.
        if (!(clazz.isInstance(sender)))
            throw new IllegalStateException("Unknown clazz cast of this MessageLoop");
        return (T) sender;
    }


    /**
     * Creates a new sender for this loop, which dispatches messages towards the user callback
     * {@link TaskCallback#onMessage(int, com.welnetra.base.collection.SparseBundle, Object)}
     */
    public void setCallback(TaskCallback callback) {
        MessageSenderImpl old = this.sender;
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null");
        }
        // Each call replaces the sender. Messages posted through an older sender still reach this
        // loop and go to the newest sender's callback, because dispatch reads the callback from
        // the current sender.
        sender = new MessageSenderImpl(callback, this);

    }

    public void setMetrics(TaskLogger metrics) {
        // A loop whose metrics were never set skips all logging, so null is rejected here.
        if (metrics == null) {
            throw new IllegalArgumentException("MetricHandler can not be null");
        }
        this.metrics = metrics;
    }

    /**
     * Binds this {@link MessageLoop} to the current thread of execution.
     *
     * @throws IllegalStateException if the thread already has a {@link MessageLoop}
     */
    public abstract void prepare();

    /**
     * Queues the message to be dispatched by this {@link MessageLoop}.
     */
    abstract void createPump(LoopMessage message);

    /**
     * Runs the message queue in this {@link MessageLoop} context. Be sure to call prepare() and run() together
     * in the same execution thread.
     */
    public abstract void run();

}
