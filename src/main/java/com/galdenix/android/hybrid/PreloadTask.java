/*
 * AsyncTask that loads all resource urls of one PreloadRequest. loadUrls sets the referer from the
 * page url, posts one PreloadRunnable per url to its own PreloadExecutor, and loops until finished
 * is set, either by checkCompletion once completedCount reaches the url count or by onCancelled.
 * The collected url-to-response map then reaches onLoadFinished on the main thread, through
 * onPostExecute or, after cancellation, through onCancelled.
 */
package com.galdenix.android.hybrid;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.galdenix.android.TDLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PreloadTask extends AsyncTask<PreloadRequest, Integer, Map<String, WebResourceResponse>> {
    Map<String, WebResourceResponse> responses = new HashMap<>(30);
    private PreloadExecutor executor = new PreloadExecutor();

    /**
     * Read by the wait loop in loadUrls and written from executor threads or the main thread,
     * hence volatile.
     */
    private volatile boolean finished = false;
    private AtomicInteger completedCount = new AtomicInteger(0);

    private int totalCount;

    PreloadTask() {
    }

    /**
     * Once finished is set, further calls neither count nor publish. Progress is the completed
     * share as a whole percent: with 3 urls, the second call publishes (int)(2/3*100) = 66.
     */
    final void checkCompletion() {
        if (finished) return;

        if (totalCount == completedCount.incrementAndGet()) {
            finished = true;
        }

        publishProgress((int) ((float) completedCount.get() / totalCount * 100));
    }

    protected abstract void onLoadFinished(@NonNull Map<String, WebResourceResponse> responses);

    @Nullable
    protected abstract WebResourceResponse loadResource(@NonNull String url);

    protected abstract void setReferer(@NonNull String referer);

    @Override
    protected Map<String, WebResourceResponse> doInBackground(PreloadRequest... params) {
        return loadUrls(params);
    }

    /**
     * Runs the default onPostExecute, then hands the map to the subclass.
     */
    protected void finishLoad(@NonNull Map<String, WebResourceResponse> result) {
        super.onPostExecute(result);
        this.onLoadFinished(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Stopping the executor and setting finished ends the wait loop. onLoadFinished gets
        // whatever responses were stored so far.
        executor.shutdownNow();
        finished = true;
        this.onLoadFinished(responses);
    }

    @Override
    protected void onPostExecute(@NonNull Map<String, WebResourceResponse> result) {
        this.finishLoad(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.publishLoadProgress(values);
    }

    protected Map<String, WebResourceResponse> loadUrls(PreloadRequest... params) {
        final PreloadRequest preloadRequest = params[0];
        // A blank page url or a missing url list returns an empty map before anything is posted,
        // so the wait loop below is never entered.
        if (TextUtils.isEmpty(preloadRequest.getWebUrl()) || TextUtils.getTrimmedLength(preloadRequest.getWebUrl()) == 0) {
            return Collections.emptyMap();
        }

        if (preloadRequest.getUrls() == null || preloadRequest.getUrls().isEmpty()) {
            return Collections.emptyMap();
        }

        setReferer(preloadRequest.getWebUrl());

        List<String> urls = preloadRequest.getUrls();
        // Set before posting, so checkCompletion compares against the full count from the first
        // completion on.
        this.totalCount = urls.size();

        for (int i = 0; i < this.totalCount; i++) {
            String url = urls.get(i);
            executor.post(new PreloadRunnable(this, url));
        }

        // Wait until every url has been handled or the task is cancelled
        while (!this.finished) {
        }

        return responses;
    }

    /**
     * Logs the first progress value, which is the percent computed in checkCompletion.
     */
    protected void publishLoadProgress(Integer... values) {
        super.onProgressUpdate(values);
        TDLog.d("pre load onProgressUpdate[%d]", values[0]);
    }
}
