/*
 * Checks MessageDispatcher's delivery rule: for each sent event, listeners are called in the order
 * they were added until one returns true or throws, and the rest are skipped. Three events each
 * hit a different stopping case.
 */
package com.welnetra.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnetra.base.collection.SparseBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    @Test
    public void listenersAreAskedInOrderUntilOneConsumesOrThrows() {
        final List<String> calls = new ArrayList<>();
        MessageDispatcher dispatcher = new MessageDispatcher();
        // calls.add returns true, so this listener consumes only event 2.
        dispatcher.addListener((event, data, response) -> calls.add("a" + event) && event == 2);
        dispatcher.addListener((event, data, response) -> {
            calls.add("b" + event);
            if (event == 3) {
                throw new IllegalStateException();
            }
            return false;
        });
        // Last listener; it returns true, but nothing comes after it.
        dispatcher.addListener((event, data, response) -> calls.add("c" + event));

        dispatcher.send(1, SparseBundle.create());
        dispatcher.send(2, SparseBundle.create());
        dispatcher.send(3, SparseBundle.create());
        // Calls are checked only after the main looper has drained.
        shadowOf(Looper.getMainLooper()).idle();

        // Event 1 reaches all three listeners, event 2 stops at a, and event 3 stops at b's
        // exception without reaching c and without stopping the dispatcher.
        assertEquals(Arrays.asList("a1", "b1", "c1", "a2", "a3", "b3"), calls);
    }
}
