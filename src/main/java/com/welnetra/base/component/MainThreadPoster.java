/*
 * Posts Runnables to the main thread through a Handler on the main Looper, using a static mode.
 * Mode is 3 before open and 1 after it; if open finds mode 2, it first cancels pendingRunnable on
 * the handler. open must run before post or postTo, because in any mode but 1 postTo posts nothing
 * and calls ExceptionUtils.check(false). FrameQueue is a Choreographer frame callback that runs a
 * batch of queued runnables on each frame.
 */
package com.welnetra.base.component;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;

import com.welnetra.base.debug.ExceptionUtils;

import java.util.ArrayList;

/**
 * Post Runnable instance to Main thread.
 *
 */
public class MainThreadPoster {

    static int mode = 3;
    static Handler sHandler;
    static Runnable pendingRunnable;
    static FrameQueue frameQueue;

    public static void post(Runnable r) {
        postTo(false, null, r);
    }

    public static void postTo(boolean postFront, Object signer, Runnable r) {
        if (mode == 1) {
            Message message = obtainMessage(postFront, signer, r);
            if (postFront) {
                sHandler.sendMessageAtFrontOfQueue(message);
            } else {
                sHandler.sendMessage(message);
            }
        } else {
            ExceptionUtils.check(false);
        }
    }

    private static Message obtainMessage(boolean postFront, Object signer, Runnable r) {
        Message message = Message.obtain(sHandler, r);
        // what marks front-of-queue posts with 1 and normal posts with 0, and obj carries the
        // signer. The runnable becomes the message callback that the handler runs.
        message.what = (postFront ? 1 : 0);
        message.obj = signer;
        return message;
    }

    public static void open() {


        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    // Only an open from mode 3 creates the handler; once mode is 1, later calls
                    // leave everything as it is.
                    sHandler = new Handler(Looper.getMainLooper());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        try {
                            // Choreographer.getInstance needs a Looper on the calling thread, so
                            // an open from a thread without one is caught here and leaves
                            // frameQueue null.
                            frameQueue = new FrameQueue();
                        } catch (Throwable e) {
                            frameQueue = null;
                        }
                    }


                }

            } else {

                // Cancels the runnable still waiting in the handler before switching to direct
                // posting.
                sHandler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;

            }
        }
        mode = 1;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static class FrameQueue implements Choreographer.FrameCallback {

        private final Choreographer choreographer = Choreographer.getInstance();

        private ArrayList<Object> pendingRunnables = new ArrayList<>();

        private ArrayList<Object> drainingRunnables = new ArrayList<>();


        @Override
        public void doFrame(long frameTimeNanos) {

            // Swapping first means that runnables queued while this batch runs go into the other
            // list for the next frame, not into the list being iterated.
            ArrayList<Object> runnables = pendingRunnables;
            pendingRunnables = drainingRunnables;
            drainingRunnables = runnables;

            // entries come in pairs, the runnable sits in each odd slot
            for (int i = 1, size = runnables.size(); i < size; i += 2) {
                Runnable r = (Runnable) runnables.get(i);
                r.run();
            }

            // Cleared so that after the next swap this list serves as the empty pending list.
            runnables.clear();
        }

    }
}
