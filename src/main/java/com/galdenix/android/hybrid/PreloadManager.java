/*
 * Runs queued preload requests one at a time. enqueue adds requests that are neither queued nor
 * already preloaded. start, or enqueue while the state is 3, calls loadNext, which polls one
 * request and runs a ManagedPreloadTask; that task's completion calls loadNext again until every
 * counted request has finished and finishAll notifies the listener. Responses of finished tasks
 * are kept by url until takeResponse removes one or release closes and clears them all. cancelAll
 * sets state 4 and cancels the started tasks, after which loadNext starts no new request.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.galdenix.android.TDLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class PreloadManager {
    private final Map<String, WebResourceResponse> responseCache;
    /**
     * State codes as used here: 0 before the first start, 1 while a task runs, 3 after setIdle and
     * 4 after cancelAll. Since 0 is never set again, start takes effect only once per instance.
     */
    private int mCurrentState;
    /**
     * Page urls whose task returned at least one response; enqueue ignores them afterwards.
     */
    private List<String> preloadedUrls;
    private PreloadListener listener;

    /**
     * Tasks finished since the last finishAll. When it equals totalCount, for example 2 of 2
     * enqueued requests done, finishAll resets both counters and notifies the listener.
     */
    private int loadedCount;
    private UrlBlackList urlBlackList;
    /**
     * Every started task is kept here so that cancelAll can reach it.
     */
    private List<PreloadTask> tasks;
    private Queue<PreloadRequest> pendingRequests;

    /**
     * Total count of request
     */
    private int totalCount;

    PreloadManager() {
        mCurrentState = 0;
        this.pendingRequests = new LinkedList<>();
        this.preloadedUrls = new ArrayList<>();
        this.tasks = new LinkedList<>();
        this.totalCount = 0;
        this.responseCache = new HashMap<>();
    }

    private void loadNext() {
        // Checked before the state-4 test, so a batch completed by cancelled tasks still reports
        // onFinish.
        if (this.totalCount != 0 && this.totalCount == this.loadedCount) {
            finishAll();
            return;
        }
        if (this.mCurrentState == 4) {
            return;
        }
        if (this.pendingRequests.isEmpty()) {
            setIdle();
            return;
        }
        PreloadRequest request = this.pendingRequests.poll();
        if (request == null) {
            loadNext();
            return;
        }
        this.mCurrentState = 1;
        if (this.listener != null) {
            this.listener.onItemStart(request);
        }
        // The request is passed to execute, and PreloadTask reads it as params[0] on its
        // background thread.
        this.tasks.add((PreloadTask) new ManagedPreloadTask(request.getWebUrl(), this.urlBlackList).execute(new PreloadRequest[]{request}));
        TDLog.d("Pre load %s start", request.toString());
    }

    /**
     * Reports back to the manager from onPostExecute or onCancelled on the main thread, so
     * counting and starting the next request happen there.
     */
    private class ManagedPreloadTask extends NetworkPreloadTask {
        private final String url;

        public ManagedPreloadTask(String url, UrlBlackList urlBlackList) {
            super(urlBlackList);
            this.url = url;
        }

        @Override
        protected void onLoadFinished(@NonNull Map<String, WebResourceResponse> responses) {
            // Counted even for empty or cancelled results, so the batch can still reach
            // totalCount.
            PreloadManager.this.loadedCount = loadedCount + 1;
            // An empty map comes from a blank page url, an empty url list or no successful loads;
            // such a page url stays eligible for enqueue.
            if (!responses.isEmpty()) {
                PreloadManager.this.preloadedUrls.add(this.url);
                PreloadManager.this.responseCache.putAll(responses);
                TDLog.d("Pre load %s finish", this.url);
            }
            PreloadManager.this.loadNext();
        }
    }

    private void finishAll() {
        setIdle();
        this.totalCount = 0;
        this.loadedCount = 0;
        if (this.listener != null) {
            this.listener.onFinish();
        }
        TDLog.d("Pre load completed");
    }

    private void setIdle() {
        this.mCurrentState = 3;
    }

    /**
     * Removing the entry means each preloaded response is handed out at most once; a later call
     * for the same url returns null.
     */
    final WebResourceResponse takeResponse(String url) {
        if (url == null) {
            return null;
        }
        return this.responseCache.remove(url);
    }

    boolean isIdle() {
        return this.mCurrentState == 0 || this.mCurrentState == 3;
    }

    /**
     * Closes each cached response's data stream, logging and skipping any IOException, then
     * empties the cache. Responses already taken are not touched.
     */
    public void release() {
        for (WebResourceResponse response : this.responseCache.values()) {
            try {
                response.getData().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.responseCache.clear();
    }

    /**
     * cancel(false) does not interrupt running work. Each task's onCancelled stops its executor
     * and reports what it has, and loadNext starts nothing further while the state stays 4.
     */
    final void cancelAll() {
        this.mCurrentState = 4;
        for (PreloadTask task : this.tasks) {
            task.cancel(false);
        }
    }

    final void start(Context context) {
        // The black list is created on the first call, even when the state check below returns
        // early.
        if (this.urlBlackList == null) {
            this.urlBlackList = new UrlBlackList(context);
        }

        if (this.mCurrentState != 0) {
            return;
        }

        // Setting state 3 before loadNext means that, if nothing is queued yet, a later enqueue
        // starts the chain.
        setIdle();
        this.loadedCount = 0;
        if (this.listener != null) {
            this.listener.onStart();
        }

        TDLog.d("Pre load prepare");
        loadNext();
    }

    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    final void enqueue(@NonNull PreloadRequest... uiRequests) {
        for (PreloadRequest request : uiRequests) {
            if (!TextUtils.isEmpty(request.getWebUrl())) {
                // Preloaded requests are matched by page url alone, and queued ones by equals on
                // page url and url list. So the same page with another url list is still queued if
                // it has not been preloaded.
                if (this.preloadedUrls.contains(request.getWebUrl()) || this.pendingRequests.contains(request)) {
                    TDLog.d("Url[%s] pre loading or preloaded, ignore", request.getWebUrl());
                } else {
                    this.pendingRequests.add(request);
                    this.totalCount++;
                }
            }
        }

        // Only state 3 starts loading here. In state 1 the running task's completion picks up the
        // new requests, state 0 waits for start, and state 4 stays stopped.
        if (this.mCurrentState == 3) {
            loadNext();
        }
    }

    public interface PreloadListener {
        void onStart();

        void onItemStart(PreloadRequest preloadRequest);

        void onFinish();
    }
}
