/*
 * Scheduled with a delay by TDWaitingNavDialog.onCreate; running it finishes that screen, which
 * opens the pending URL if the screen was not yet dismissed.
 */
package com.galdenix.android.activity;

class FinishDialogTask implements Runnable {

    final TDWaitingNavDialog dialog;

    FinishDialogTask(TDWaitingNavDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.finish();
    }
}
