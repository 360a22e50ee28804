/*
 * Forwards a click on the error panel's close button to the ErrorView's callback, if one is set,
 * with the view and the message and code that show last stored.
 */
package com.galdenix.android.utils;

import android.view.View;

/**
 * close 按钮监听
 *
 */

class CloseClickListener implements View.OnClickListener {

    final ErrorView errorView;

    CloseClickListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View view) {
        if (errorView.callback != null) {
            errorView.callback.onClose(errorView.getErrorView(),
                    errorView.message,
                    errorView.errorCode);
        }
    }
}
