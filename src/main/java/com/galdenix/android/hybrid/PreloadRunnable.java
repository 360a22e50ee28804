/*
 * Runs on the task's PreloadExecutor. The first response stored for a url wins and a null response
 * is not stored, yet checkCompletion is called whether or not a response came back, so the task's
 * count can reach its total.
 */
package com.galdenix.android.hybrid;

import android.webkit.WebResourceResponse;

/**
 * Loads a single url for a preload task and reports its completion.
 */
class PreloadRunnable implements Runnable {
    final PreloadTask preloadTask;
    final String url;

    PreloadRunnable(PreloadTask preloadTask, String url) {
        this.preloadTask = preloadTask;
        this.url = url;
    }

    @Override
    public void run() {
        WebResourceResponse response = this.preloadTask.loadResource(url);

        if (response != null && !this.preloadTask.responses.containsKey(url)) {
            this.preloadTask.responses.put(url, response);
        }

        this.preloadTask.checkCompletion();
    }
}
