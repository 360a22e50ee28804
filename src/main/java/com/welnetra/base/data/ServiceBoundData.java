/*
 * Holds the MessageDispatcher bound through bindServiceController; serviceController returns null
 * until a dispatcher is bound.
 */
package com.welnetra.base.data;

import android.support.annotation.NonNull;

import com.welnetra.base.MessageDispatcher;

public abstract class ServiceBoundData {
    protected MessageDispatcher mServiceController;

    public void bindServiceController(@NonNull MessageDispatcher sc) {
        this.mServiceController = sc;
    }

    public MessageDispatcher serviceController() {
        return mServiceController;
    }
}
