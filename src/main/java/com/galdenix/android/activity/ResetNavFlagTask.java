/*
 * Clears TDWebViewActivity.navigating. showFragment schedules it one second after a page is shown,
 * which ends the window in which further showFragment calls are ignored.
 */
package com.galdenix.android.activity;

class ResetNavFlagTask implements Runnable {
    final TDWebViewActivity activity;

    ResetNavFlagTask(TDWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.navigating = false;
    }
}
