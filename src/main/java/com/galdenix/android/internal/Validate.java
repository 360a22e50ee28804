/*
 * Throws at the first bad argument, with a message that names it.
 */
package com.galdenix.android.internal;

import android.text.TextUtils;

/**
 * Argument checks; a failed one throws IllegalArgumentException naming the argument.
 */
public final class Validate {
    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null");
        }
    }

    public static void notEmpty(String arg, String name) {
        // Null and "" both fail; a string of spaces passes.
        if (TextUtils.isEmpty(arg)) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be empty");
        }
    }
}
