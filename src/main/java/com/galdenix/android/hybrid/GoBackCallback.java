/*
 * Bridge callback that navigates the held view's inner webView back one page when the callback
 * data is non-empty. Null or empty data leaves the page where it is.
 */
package com.galdenix.android.hybrid;

import android.text.TextUtils;

import com.galdenix.android.hybrid.jsbridge.core.CallBackFunction;

class GoBackCallback implements CallBackFunction {
    final HybridWebView view;

    GoBackCallback(HybridWebView view) {
        this.view = view;
    }

    @Override
    public void onCallBack(String data) {
        if (!TextUtils.isEmpty(data))
            view.webView.goBack();
    }
}
