/*
 * Uncaught-exception handler whose callback does nothing, so any exception handed to it stops
 * there.
 */
package com.galdenix.android.service;

class IgnoringExceptionHandler implements Thread.UncaughtExceptionHandler {
    final TDWebContentProvider provider;

    IgnoringExceptionHandler(TDWebContentProvider provider) {

        this.provider = provider;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

    }
}
