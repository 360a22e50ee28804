/*
 * Two-outcome callback: onSucceed carries no data, and onFailed carries the exception that stopped
 * the action.
 */
package com.galdenix.android;

/**
 * Told once whether an SDK action (initialisation, a deep link, a push action) worked.
 */
public interface ActionCallback {
    void onSucceed();

    void onFailed(Exception e);
}
