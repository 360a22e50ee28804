/*
 * Runnable that warms the shared HybridViewPool with the creating TDServiceProvider's context; the
 * init command posts it to the main thread.
 */
package com.galdenix.android.service;

import com.galdenix.android.hybrid.HybridViewPool;

class InitTask implements Runnable {

    final TDServiceProvider provider;

    InitTask(TDServiceProvider provider) {

        this.provider = provider;
    }

    @Override
    public void run() {
        HybridViewPool.getInstance().warmUp(provider.mContext, 1);

    }
}
