/*
 * Builds an inflated error panel with a message text, a retry button and a close button, which a
 * host attaches to and detaches from a ViewGroup. show records the message and code in
 * package-private fields. CloseClickListener and RetryClickListener read those fields on click and
 * pass them to the ErrorCallback set through setCallback.
 */
package com.galdenix.android.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;

/**
 * 出错时显示的视图
 *
 */

public class ErrorView {

    private View rootView;
    private View retryButton;
    private View closeButton;
    private TextView errorText;

    ErrorCallback callback;
    /**
     * These defaults reach the callback if a button is clicked before show has set them.
     */
    int errorCode = 0;
    String message = "";

    public interface ErrorCallback {
        void onClose(View errorView, String errorMessage, int errorCode);

        void onRetry(View errorView, String errorMessage, int errorCode);
    }

    public ErrorView(Context context) {
        // Inflated with no parent, so the panel stays detached until show adds it.
        rootView = LayoutInflater.from(context).inflate(R.layout.td_layout_failed, null, false);
        retryButton = rootView.findViewById(R.id.bt_retry);
        closeButton = rootView.findViewById(R.id.td_iv_close);
        errorText = (TextView) rootView.findViewById(R.id.td_tv_error);
        closeButton.setOnClickListener(new CloseClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    public View getErrorView() {
        return rootView;
    }

    public void show(@NonNull ViewGroup parent, String errorMessage, int errorCode) {
        // A view can have only one parent. If the panel is already attached it stays where it is
        // and an error is logged, but the text and code below are still updated.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        } else {
            TDLog.e("remove error view first!");
        }
        // A null or empty message keeps the previous text and message, while errorCode is always
        // replaced.
        if (!TextUtils.isEmpty(errorMessage)) {
            errorText.setText(errorMessage);
            this.message = errorMessage;
        }
        this.errorCode = errorCode;
    }

    public void dismiss(@NonNull ViewGroup parent) {
        parent.removeView(rootView);
    }

    public void setCallback(ErrorCallback callback) {
        this.callback = callback;
    }
}
