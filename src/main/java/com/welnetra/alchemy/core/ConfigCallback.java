/*
 * Receives the outcome of Config.fetch, once per fetch.
 */
package com.welnetra.alchemy.core;

public interface ConfigCallback {
    /**
     * config is null when the fetch failed, and error then tells why.
     */
    void onResult(Config config, SdkException error);
}
