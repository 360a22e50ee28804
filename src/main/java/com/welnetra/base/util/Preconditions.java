/*
 * Argument checks that throw IllegalArgumentException, carrying the given name, when a string is
 * null or empty or an object is null.
 */
package com.welnetra.base.util;

public final class Preconditions {
    public static void notEmpty(String value, String name) {
        if (StringUtil.isEmpty(value)) {
            throw new IllegalArgumentException(name + " should not be empty");
        }
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " should not be null");
        }
    }
}
