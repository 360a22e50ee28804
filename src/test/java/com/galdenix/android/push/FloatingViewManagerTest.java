/*
 * Checks that a view given to FloatingViewManager is attached to the content view of whichever
 * activity is resumed. The view moves along when another activity resumes, and stays detached
 * after clear(). setUp resets three process-wide fields by reflection, so each test starts with no
 * context, no registered callbacks and no views.
 */
package com.galdenix.android.push;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewManagerTest {

    @Before
    public void setUp() throws Exception {
        // both are process-wide; each test has an Application of its own
        set(PushManager.getInstance(), PushManager.class, "mContext", null);
        set(null, FloatingViewManager.class, "callbacksRegistered", false);
        set(null, FloatingViewManager.class, "views", null);
    }

    /**
     * Sets a possibly private field by reflection. A null target is used for static fields.
     */
    private static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void floatingViewFollowsTheResumedActivityUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(app);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        View view = new View(app);
        FloatingViewManager.getInstance().addView(view);
        // addView attaches the view at once to the activity that is already resumed, here the
        // first one.
        assertSame(first.get().findViewById(android.R.id.content), view.getParent());

        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get().findViewById(android.R.id.content), view.getParent());

        FloatingViewManager.getInstance().clear();
        // Idling the main looper lets work posted by clear() run before the activities switch
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.pause();
        first.resume();
        // Resuming the first activity again does not bring the cleared view back.
        assertNull(view.getParent());
    }
}
