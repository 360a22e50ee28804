/*
 * Handles the error-page buttons for one TDWebViewFragment. Close removes that fragment from its
 * TDWebViewActivity by tag. Retry, when the fragment allows it, steps the web view back, hides the
 * error page and shows the loading layout.
 */
package com.galdenix.android.activity;

import android.view.View;

import com.galdenix.android.utils.ErrorView;

class FragmentNavListener implements ErrorView.ErrorCallback {

    final TDWebViewFragment fragment;

    FragmentNavListener(TDWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(View view, String type, int error) {
        TDWebViewActivity activity = this.fragment.getWebViewActivity();
        activity.removeFragmentByTag(this.fragment.getTag());
    }

    @Override
    public void onRetry(View view, String type, int error) {
        if (!this.fragment.canRetry()) {
            return;
        }

        this.fragment.webView.goBack();
        this.fragment.errorPageController.dismiss(this.fragment.webView);
        this.fragment.showLoadingLayout(this.fragment.loadingView);
    }
}
