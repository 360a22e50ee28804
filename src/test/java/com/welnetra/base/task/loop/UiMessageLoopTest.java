/*
 * Checks message loop timing. The first test builds a UI loop through MessageLoopFactory, posts
 * two delayed messages and one immediate message, then advances Robolectric's main-looper clock by
 * hand. This shows that messages arrive on the main thread in due-time order rather than send
 * order. The second test gives a PumpMessageLoop a stub pump and checks two things with only a
 * delayed message queued: waitForNext returns true, and the whole delay is handed to the pump as
 * its wait timeout.
 */
package com.welnetra.base.task.loop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.task.DelayedMessageSender;
import com.welnetra.base.task.TaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UiMessageLoopTest {
    @Test
    public void deliversOnTheMainThreadInTimeOrder() {
        final List<Integer> delivered = new ArrayList<>();
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onMessage(int what, SparseBundle params, Object sender) {
                assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                // Packs what and the bundle value under key 1 into one number, so what 3 with
                // value 1 records 31.
                delivered.add(what * 10 + params.<Integer>get(1));
            }

            @Override
            public void onMessageError(int what, SparseBundle params, Object sender, Throwable throwable) {
            }
        };
        MessageLoop loop = MessageLoopFactory.create(MessageLoop.MessageLoopType.TYPE_UI, "ui", callback, null);
        DelayedMessageSender sender = loop.castSender(DelayedMessageSender.class);

        // Sent in reverse of due order (200 ms, then 100 ms, then immediate), so the expected
        // records are 13, then 22, then 31.
        sender.sendDelayed(3, SparseBundle.of(1, 1), 200, TimeUnit.MILLISECONDS);
        sender.sendDelayed(2, SparseBundle.of(1, 2), 100, TimeUnit.MILLISECONDS);
        loop.getSender().send(1, SparseBundle.of(1, 3));

        // idle runs only tasks that are already due, so only the immediate message (13) arrives
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(13), delivered);
        // Moving the clock 100 ms makes the 100 ms message due, giving 22; the next 100 ms reaches
        // 200 ms, giving 31.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(13, 22), delivered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(13, 22, 31), delivered);
    }

    @Test
    public void aPumpLoopWaitsUntilItsDelayedMessageIsDue() {
        // -1 marks that setWaitTimeout has not been called.
        final long[] timeout = {-1};
        MessagePump pump = new MessagePump() {
            @Override
            public void setWaitTimeout(long nanoseconds) {
                timeout[0] = nanoseconds;
            }

            @Override
            public void enqueue(PumpCallback callback) {
            }

            @Override
            public void wakeUp() {
            }
        };
        PumpMessageLoop loop = new PumpMessageLoop(MessageLoop.MessageLoopType.TYPE_DEFAULT, pump);
        loop.setCallback(new TaskCallback() {
            @Override
            public void onMessage(int what, SparseBundle params, Object sender) {
            }

            @Override
            public void onMessageError(int what, SparseBundle params, Object sender, Throwable throwable) {
            }
        });
        loop.castSender(DelayedMessageSender.class).sendDelayed(1, SparseBundle.of(1, 1), 100, TimeUnit.MILLISECONDS);

        assertEquals(true, loop.waitForNext(pump));
        // The loop is expected to pass the full 100 ms delay, converted to nanoseconds, as the
        // pump's wait timeout.
        assertEquals(TimeUnit.MILLISECONDS.toNanos(100), timeout[0]);
    }
}
