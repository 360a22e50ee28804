/*
 * Works like ActionCallback, except that onSucceed carries the fetched result, typed as T.
 */
package com.galdenix.android;

/**
 * Told once of the data an SDK action fetched, or why it failed.
 */
public interface DataActionCallback<T> {
    void onSucceed(T data);

    void onFailed(Exception e);
}
