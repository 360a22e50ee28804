package com.galdenix.android.hybrid.jsbridge.core;

/**
 * Handles one message that page script sent through the bridge of a HybridWebView.
 */
public interface BridgeHandler {
    /**
     * @param data     the message text
     * @param function answers the page; may be left uncalled
     */
    void handler(String data, CallBackFunction function);
}
