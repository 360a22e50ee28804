/*
 * Main-thread runnable that DataManager.postError posts, for a non-null callback only, to deliver
 * an exception to the callback's onFailed.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;

class FailureNotifyTask implements Runnable {
    final DataManager dataManager;
    final DataActionCallback callback;
    final Exception error;

    FailureNotifyTask(DataManager dataManager,  DataActionCallback callback, Exception error) {
        this.dataManager = dataManager;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailed(error);
    }
}
