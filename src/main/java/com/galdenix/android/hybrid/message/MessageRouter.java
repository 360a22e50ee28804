/*
 * Turns a WebView URL into a HybridMessage through the factory and hands it to the observer method
 * that matches its target. URLs that yield no valid message go to the observer's shouldHandleUrl,
 * and its answer is returned unchanged. For valid messages the result is true only when the target
 * is one of the three known strings, so a caller can fall back to default handling otherwise.
 */
package com.galdenix.android.hybrid.message;

import android.support.annotation.NonNull;

import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridMessage;
import com.galdenix.android.hybrid.HybridWebView;
import com.galdenix.android.hybrid.ResourceHandlerFactory;

public class MessageRouter {

    private final static String TAG = "a";

    private final MessageObserver mObserver;
    private final ResourceHandlerFactory mFactory;

    public MessageRouter(@NonNull ResourceHandlerFactory factory,
                         @NonNull MessageObserver observer) {
        this.mFactory = factory;
        this.mObserver = observer;
    }

    public boolean dispatch(HybridWebView webView, String url) {
        // Starts as true so each matched case needs only a break. The default case and the
        // invalid-message branch overwrite it.
        boolean dispatched = true;
        HybridMessage message = this.mFactory.create(url);
        if (!message.isValid()) {
            dispatched = this.mObserver.shouldHandleUrl(webView, url);
        } else {
            TDLog.d(TAG, "onMessage url : %s", url);
            TDLog.i(TAG, message.toString());

            // Targets match exactly and case-sensitively. A null target is an unknown one.
            if (message.getTarget() == null) {
                return false;
            }
            switch (message.getTarget()) {
                case "ui":
                    this.mObserver.onUiMessage(webView, message);
                    break;

                case "resource":
                    this.mObserver.onResourceMessage(webView, message);
                    break;

                case "route":
                    this.mObserver.onRouteMessage(webView, message);
                    break;

                // An unrecognised target such as "UI" or "page" reaches no observer and reports
                // false.
                default:
                    dispatched = false;
            }
        }
        return dispatched;
    }
}
