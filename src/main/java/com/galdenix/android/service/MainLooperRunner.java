/*
 * Runnable that keeps the calling thread's message loop running for good. Looper.loop() uses the
 * current thread's looper, so this must run on a thread that has one; TDWebContentProvider posts
 * it onto the main looper.
 */
package com.galdenix.android.service;

import android.os.Looper;

import com.galdenix.android.statistic.StatisticReporter;

class MainLooperRunner implements Runnable {

    final TDWebContentProvider provider;

    MainLooperRunner( TDWebContentProvider provider) {

        this.provider = provider;
    }

    @Override
    public void run() {
        // Restart the main looper whenever it throws, reporting the error
        for(;;){
            try {
                Looper.loop();
            } catch (Throwable e) {
                StatisticReporter.logError(new Exception(e));
            }
        }

    }
}
