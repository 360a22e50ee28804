/*
 * Supplies the components a hybrid view is built from. Routing, page events and message handling
 * all come from the HybridManager singleton, while resource handler creation comes from the
 * lifecycleListener of the HybridViewPool passed in at construction.
 */
package com.galdenix.android.hybrid;

import android.support.annotation.NonNull;

import com.galdenix.android.hybrid.message.MessageObserver;
import com.galdenix.android.hybrid.route.RouteHandler;

class HybridComponentProvider implements HybridProvider {
    final HybridViewPool hybridViewPool;

    HybridComponentProvider(HybridViewPool viewPool) {
        this.hybridViewPool = viewPool;
    }

    @Override
    @NonNull
    public RouteHandler getRouter() {
        return HybridManager.getInstance();
    }

    @Override
    @NonNull
    public WebEventListener getEventListener() {
        return HybridManager.getInstance();
    }

    @Override
    @NonNull
    public ResourceHandlerFactory getHandlerFactory() {
        return this.hybridViewPool.lifecycleListener;
    }

    @Override
    @NonNull
    public MessageObserver getMessageHandler() {
        return HybridManager.getInstance();
    }
}
