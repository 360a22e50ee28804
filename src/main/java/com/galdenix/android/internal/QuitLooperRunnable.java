/*
 * Shuts down the controller's background handler. It reports lastError to the observers, drops the
 * main handler reference and stops the handler thread's looper.
 */
package com.galdenix.android.internal;

import android.os.Build;

class QuitLooperRunnable implements Runnable {
    final ShopController shopController;

    QuitLooperRunnable(ShopController shopController) {
        this.shopController = shopController;
    }

    @Override
    public void run() {

        shopController.notifyObservers(shopController.lastError);
        shopController.mMainHandler = null;
        if (shopController.handlerThread != null) {
            // quitSafely, available from API 18, still delivers messages that are already due.
            // Older releases only have quit, which discards every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                shopController.handlerThread.quitSafely();
            else
                shopController.handlerThread.quit();
        }
    }
}
