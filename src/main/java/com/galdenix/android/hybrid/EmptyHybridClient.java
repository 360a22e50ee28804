/*
 * No-op WebEventListener. HybridManager uses it as the default client, so forwarded page events
 * always have a target until a real client is set, and again after a client is set to null.
 */
package com.galdenix.android.hybrid;

import android.os.Message;

public class EmptyHybridClient implements WebEventListener {
    @Override
    public void onPageStarted(HybridWebView view) {

    }

    @Override
    public void onPageProgress(HybridWebView view, int progress) {

    }

    @Override
    public void onReceivedError(HybridWebView view, int errorCode, String description, String failUrl) {

    }

    @Override
    public void onPageUrlChanged(HybridWebView view, String url) {

    }

    @Override
    public void onCreateWindow(HybridWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

    }

    @Override
    public void onPageFinished(HybridWebView view) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPageDestroyed(HybridWebView view) {

    }
}
