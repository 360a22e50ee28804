/*
 * Checked exception that carries an int code. It is built either from a message and a code, or by
 * wrapping any Throwable.
 */
package com.galdenix.android;

/**
 * An SDK failure with its code (see internal.data.model.NetCode); a wrapped GaldeNixException keeps
 * its code.
 */
public class GaldeNixException extends Exception {
    private final int code;

    public GaldeNixException(String message, int code) {
        super(message);
        this.code = code;
    }

    public GaldeNixException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        // Any cause that is not a GaldeNixException gets code 0. A null cause also gets code 0,
        // and its message is null. For example, wrapping an IOException gives code 0 and the
        // IOException's message.
        this.code = cause instanceof GaldeNixException ? ((GaldeNixException) cause).getCode() : 0;
    }

    public int getCode() {
        return code;
    }
}
