package com.welnetra.base.task.loop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welnetra.base.task.metrics.TaskLogger;

/**
 * A MessageLoop which dispatches its messages through a {@link Handler} on the main
 * {@link Looper}. {@link #run()} does nothing, as the main looper is already running.
 **/
public class UiMessageLoop extends MessageLoop {

    static final String TAG;

    static {
        TAG = "k";
    }

    private final Looper looper;

    /**
     * The thread of the looper.
     */
    private final Thread mThread;

    /**
     * A {@link Handler} for which this Loop can make use to run the normal scheduling methods of
     * a looper
     */
    private final Handler mHandler;

    /**
     * Field initializers run before the constructor body, so this is set when the Handler is
     * built.
     */
    private final Handler.Callback mHandlerCallback = new UiHandlerCallback(this);

    public UiMessageLoop() {
        this(MessageLoopType.TYPE_UI, Looper.getMainLooper());
    }

    final void reportException(String name, Throwable t) {
        if (metrics == null) {
            return;
        }
        metrics.logError(name, t);
    }

    @Override
    public void prepare() {
        if (looper == null) {
            throw new IllegalArgumentException("null pump is not allowed");
        }
        if (MessageLoop.current() != null) {
            throw new IllegalStateException("should only have one message loop per thread");
        }
        // Binds whichever thread calls prepare, which need not be the main looper's thread.
        currentLoop.set(this);
    }


    /**
     * @param type      type of the MessageLoop{@link MessageLoop}
     * @param runLooper the looper which dispatches the messages
     */
    UiMessageLoop(MessageLoopType type, Looper runLooper) {
        super(type);
        this.looper = runLooper;
        this.mThread = runLooper.getThread();
        this.mHandler = new Handler(this.looper, mHandlerCallback);
    }

    @Override
    void createPump(LoopMessage message) {
        // Only what and params carry over, so delayed messages are not replaced by token as in the
        // pump loop.
        Message handlerMessage = Message.obtain(mHandler, message.what, message.params);
        long when = message.when;
        if (when > 0) {
            // sendMessageAtTime uses the uptimeMillis base, matching computeWhen.
            mHandler.sendMessageAtTime(handlerMessage, when);
        } else {
            mHandler.sendMessage(handlerMessage);
        }

    }

    /**
     * Nothing to do; the main looper already runs the Handler.
     */
    @Override
    public void run() {

    }
}
