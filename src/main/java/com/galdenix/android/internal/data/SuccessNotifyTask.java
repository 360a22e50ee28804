/*
 * Main-thread runnable that DataManager.postResult posts, for a non-null callback only, to hand a
 * result to the callback's onSucceed.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;

class SuccessNotifyTask implements Runnable {
    final DataManager dataManager;
    final DataActionCallback callback;
    final Object result;

    SuccessNotifyTask(DataManager dataManager, DataActionCallback callback,  Object result) {
        this.dataManager = dataManager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onSucceed(result);
    }
}
