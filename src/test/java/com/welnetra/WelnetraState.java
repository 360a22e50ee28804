/*
 * Puts welnetra's static fields back to their initial values through reflection, looking each
 * field up by class and field name.
 */
package com.welnetra;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * welnetra keeps process-wide state (the statistics manager, its data dir, the main-thread poster,
 * the model singletons). The creative SDK starts it too (from the mediation's network 29 as well),
 * so a test that needs it fresh clears it first.
 */
public final class WelnetraState {
    /**
     * Cached instances are set to null so the next use creates them again. The mode field is set
     * to 3, and the Singletons map is emptied in place, so any code already holding that map sees
     * it empty.
     */
    public static void reset() throws Exception {
        set("com.welnetra.analytic.common.StatisticManager", "sInstance", null);
        set("com.welnetra.base.util.FileUtils", "dataDir", null);
        set("com.welnetra.base.component.MainThreadPoster", "mode", 3);
        set("com.welnetra.base.component.MainThreadPoster", "sHandler", null);
        set("com.welnetra.base.component.MainThreadPoster", "pendingRunnable", null);
        set("com.welnetra.base.component.MainThreadPoster", "frameQueue", null);
        ((Map<?, ?>) field("com.welnetra.base.pattern.Singletons", "instances").get(null)).clear();
    }

    /**
     * setAccessible allows writing private fields. A wrong class or field name throws, and the
     * exception fails the calling test's setup.
     */
    private static Field field(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(String cls, String name, Object value) throws Exception {
        // The null receiver works because every field set here is static.
        field(cls, name).set(null, value);
    }
}
