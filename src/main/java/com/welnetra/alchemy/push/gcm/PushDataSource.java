/*
 * Lets push processing read string fields by key from any carrier type T.
 */
package com.welnetra.alchemy.push.gcm;

/**
 * Read access to the fields of a push, whatever bundle type carries them.
 */
public interface PushDataSource<T> {
    String getString(String key);
}
