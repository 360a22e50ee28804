package com.galdenix.android.hybrid;

/**
 * Turns a message url into the HybridMessage that handles it.
 */
public interface ResourceHandlerFactory {
    /**
     * Create a resource handler
     * @param url message URL
     * @return resource handler
     */
    HybridMessage create(String url);
}
