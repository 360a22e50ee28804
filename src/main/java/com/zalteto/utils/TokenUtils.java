/*
 * Returns a new random UUID as text, 36 characters with hyphens, on each call.
 */
package com.zalteto.utils;

import java.util.UUID;

public class TokenUtils {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
