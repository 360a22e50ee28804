/*
 * JS bridge handler that turns the page's close command into a back press on the HybridManager
 * singleton. The manager then forwards that back press to its current client.
 */
package com.galdenix.android.hybrid;

import com.galdenix.android.hybrid.jsbridge.JsCommandHandler;

class CloseCommandHandler extends JsCommandHandler {
    final HybridViewPool pool;

    CloseCommandHandler(HybridViewPool pool) {
        this.pool = pool;
    }

    @Override
    protected void onCloseCalled() {
        HybridManager.getInstance().onBackPressed();
    }
}
