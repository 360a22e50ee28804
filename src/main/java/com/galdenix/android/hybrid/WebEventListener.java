package com.galdenix.android.hybrid;

import android.os.Message;

/**
 * WebView Client related events callback.
 */
public interface WebEventListener {

    /**
     * Notify listener current view page load finished
     *
     * @param webView current view
     */
    void onPageFinished(HybridWebView webView);

    /**
     * Notify listener current view onPageStarted
     *
     * @param webView current view
     */
    void onPageStarted(HybridWebView webView);

    /**
     * Method to detect whether back button is pressed.
     */
    void onBackPressed();

    /**
     * A needed view has been created and an event has been issued.
     *
     * @param isDialog      true if the window being searched for is a dialog
     * @param userGesture   true if was triggered by the user gesture
     * @param resultMessage the message used to transmit the webView if the user clicks a link that may open multiple windows
     */
    void onCreateWindow(HybridWebView view, boolean isDialog, boolean userGesture, Message resultMessage);

    /**
     * Called when the loading progress of the page changes.
     *
     * @param newProgress 0~100
     */
    void onPageProgress(HybridWebView view, int newProgress);

    /**
     * A callback when the WebView onDestroy invoke
     *
     * @param webView WebView
     */
    void onPageDestroyed(HybridWebView webView);

    /**
     * @param errorCode   error code
     * @param description string
     * @param failingUrl  string
     */
    void onReceivedError(HybridWebView view, int errorCode, String description, String failingUrl);

    /**
     * Notify listener that the given view now shows a different url.
     */
    void onPageUrlChanged(HybridWebView webView, String url);
}
