/*
 * The error type that Config.fetch reports, carrying only a message.
 */
package com.welnetra.alchemy.core;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
