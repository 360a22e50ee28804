/*
 * Contract for storing and reading long, int and String values by key, with a caller's default
 * when a key is absent.
 */
package us.renbenix.advsdk.api;

public interface KeyValueStore {
    void putLong(String key, long value);

    void putString(String key, String value);

    void putInt(String key, int value);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);
}
