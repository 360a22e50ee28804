/*
 * Forwards a click on the error panel's retry button to the ErrorView's callback, if one is set,
 * with the view and the message and code that show last stored.
 */
package com.galdenix.android.utils;

import android.view.View;

/**
 * retry 按钮监听
 *
 */

class RetryClickListener implements View.OnClickListener {

    final ErrorView errorView;

    RetryClickListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View view) {
        if (errorView.callback != null) {
            errorView.callback.onRetry(errorView.getErrorView(),
                    errorView.message,
                    errorView.errorCode);
        }
    }
}
