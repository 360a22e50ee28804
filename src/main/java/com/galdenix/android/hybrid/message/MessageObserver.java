/*
 * Receiver of routed bridge messages, with one callback for each of the targets "ui", "resource"
 * and "route", plus a hook for URLs that do not parse into a valid message.
 */
package com.galdenix.android.hybrid.message;

import com.galdenix.android.hybrid.HybridMessage;
import com.galdenix.android.hybrid.HybridWebView;

public interface MessageObserver {
    /**
     * Its return value becomes MessageRouter.dispatch's result for URLs whose message is invalid.
     */
    boolean shouldHandleUrl(HybridWebView view, String url);

    void onUiMessage(HybridWebView view, HybridMessage message);

    void onResourceMessage(HybridWebView view, HybridMessage message);

    void onRouteMessage(HybridWebView view, HybridMessage message);
}
