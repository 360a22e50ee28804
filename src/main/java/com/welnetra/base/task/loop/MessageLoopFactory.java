/*
 * Builds a loop of the requested type and starts a named non-daemon thread that prepares and runs
 * it. It then blocks until that thread counts the latch down.
 */
package com.welnetra.base.task.loop;

import com.welnetra.base.task.TaskCallback;
import com.welnetra.base.task.metrics.TaskLogger;

import java.util.concurrent.CountDownLatch;

public class MessageLoopFactory {
    public static MessageLoop create(MessageLoop.MessageLoopType type, final String name,TaskCallback task, TaskLogger metrics){
        if(task == null)
            throw new IllegalArgumentException("callback should not be null");
        MessageLoop loop;
        switch (type) {
            case TYPE_DEFAULT:
                loop = new PumpMessageLoop();
                break;
            // This loop dispatches on the main looper, so the new thread only binds it, and its
            // run returns at once.
            case TYPE_UI:
                loop = new UiMessageLoop();
                break;
            default:
                throw  new UnsupportedOperationException("unsupported MessageLoop type at this time");
        }
        // LoopRunnable counts down once, either after prepare or in its catch, so await returns in
        // both cases.
        CountDownLatch latch = new CountDownLatch(1);
        Thread thread = new Thread(new LoopRunnable(loop, task, metrics, latch));
        thread.setName(name);
        thread.setDaemon(false);
        thread.start();
        try{
            latch.await();
        } catch (InterruptedException e) {
            // If the calling thread is interrupted while it waits, the caller gets null instead of
            // the loop.
            return null;
        }
        return loop;
    }

}
