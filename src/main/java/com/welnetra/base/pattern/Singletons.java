/*
 * Keeps one instance per class in a map, creating it on first request through the no-argument
 * constructor, even a private one. A null class gives null. Any failure, such as a missing
 * constructor, is rethrown as a RuntimeException that wraps the root cause.
 */
package com.welnetra.base.pattern;

import com.welnetra.base.debug.ExceptionUtils;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Singletons {

    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        if (clazz == null) return null;
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                instances.put(clazz, instance);
            } catch (Throwable e) {
                ExceptionUtils.rethrow(e);
            }
        }
        return (T) instance;
    }
}
