/*
 * One call per reply, with the text handed to the page as a string.
 */
package com.galdenix.android.hybrid.jsbridge.core;

/**
 * Carries a reply back to page script.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
