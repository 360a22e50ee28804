/*
 * Contract for the four components a hybrid view is built from. Every getter is marked NonNull, so
 * an implementation must never return null from any of them.
 */
package com.galdenix.android.hybrid;

import android.support.annotation.NonNull;

import com.galdenix.android.hybrid.message.MessageObserver;
import com.galdenix.android.hybrid.route.RouteHandler;

public interface HybridProvider {

    @NonNull
    RouteHandler getRouter();

    @NonNull
    WebEventListener getEventListener();

    @NonNull
    ResourceHandlerFactory getHandlerFactory();

    @NonNull
    MessageObserver getMessageHandler();

}
