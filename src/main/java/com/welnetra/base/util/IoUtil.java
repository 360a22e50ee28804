/*
 * Offers a helper that closes any Closeable while keeping a null argument or a failing close away
 * from the caller.
 */
package com.welnetra.base.util;

import java.io.Closeable;

public final class IoUtil {
    /**
     * Closes the stream, ignoring null and any error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
