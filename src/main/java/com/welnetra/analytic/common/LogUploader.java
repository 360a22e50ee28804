/*
 * Drives a queue of upload delegates through a small state machine that lists each delegate's
 * stashed files, posts them in size-limited batches over OkHttp and reports each finished
 * delegate. schedule builds a delegate by reflection, queues it and, when no run is active,
 * registers as a dispatcher listener and starts the loop at STATE_LOAD_NEXT_DELEGATE. doLoop runs
 * synchronous steps back to back and stops on RESULT_AWAIT, when StashListTask or UploadTask is
 * handed to the serial executor; those tasks and UploadCallback resume it through postLooperEvent
 * with the next state. The delegate, pendingFiles and uploadedFiles fields are shared with those
 * helpers, and the listener registration lasts from schedule until STATE_FINISH removes it.
 */
package com.welnetra.analytic.common;

import com.welnetra.analytic.common.event.UploadEvent;
import com.welnetra.analytic.common.impl.UploadDelegate;
import com.welnetra.analytic.common.model.UploadModel;
import com.welnetra.base.MessageDispatcher;
import com.welnetra.base.MessageHandler;
import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.component.AppContextHolder;
import com.welnetra.base.debug.ExceptionUtils;
import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.events.LoopEvent;
import com.welnetra.base.thread.SerialExecutor;
import com.welnetra.base.util.NetworkUtils;
import com.welnetra.base.util.StringUtil;
import com.galdenix.android.net.okhttp.RequestInterceptor;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * Iterate on received delegates and upload data to server
 */
class LogUploader implements MessageHandler {
    static final String TAG = "l";

    /**
     * Loop states: a run goes from 1 to 2, then 3 once per batch (or straight to 4 when nothing is
     * stashed), then 4, then back to 1 for the next queued delegate or to 5, which ends the run; 0
     * means no step is pending and stops doLoop.
     */
    static final int STATE_NONE = 0;
    static final int STATE_LOAD_NEXT_DELEGATE = 1;
    static final int STATE_LOAD_PENDING_FILES = 2;
    static final int STATE_FORWARD = 3;
    static final int STATE_FINISH_DELEGATE = 4;
    static final int STATE_FINISH = 5;

    /**
     * RESULT_AWAIT halts doLoop until an async task posts the next state; any non-default result
     * reaching finishDelegate skips the finish event, and UploadTask posts RESULT_FAILURE together
     * with STATE_FINISH.
     */
    static final int RESULT_DEFAULT = 0;
    static final int RESULT_AWAIT = 1;
    static final int RESULT_FAILURE = -1;

    /**
     * Set by takeNextDelegate, read by StashListTask and UploadTask on the serial executor and by
     * UploadCallback on OkHttp's callback thread, cleared by finishDelegate; volatile makes each
     * assignment visible across those threads.
     */
    volatile UploadDelegate delegate;
    /**
     * holds the files pending upload
     */
    final Queue<File> pendingFiles = new ArrayDeque<>();
    private final MessageDispatcher mServiceController;
    private final Queue<UploadDelegate> delegateQueue;
    /**
     * Each task is one reusable instance that re-reads delegate and pendingFiles when it runs,
     * which relies on doLoop stopping at RESULT_AWAIT until the task posts the next state.
     */
    private final Runnable uploadTask = new UploadTask(this);
    private final Runnable loadFilesTask = new StashListTask(this);


    /**
     * Maps a subscribed name to the delegate class schedule instantiates; schedule ignores names
     * absent here.
     */
    private final Map<String, Class<? extends UploadDelegate>> delegateClasses;
    /**
     * Request headers handed to each delegate schedule builds; the appId and token keys are
     * present after every reset, with config headers layered on top.
     */
    private final Map<String, String> mHeader;
    private String mAppId;
    private String mToken;
    private String mHost;
    /**
     * Files already picked and loaded for one batch of uploads
     */
    List<File> uploadedFiles;
    final OkHttpClient httpClient;
    /**
     * State doLoop runs next; reset to STATE_NONE before each step, so a step that does not set it
     * ends the loop.
     */
    private int mNextState;
    final Callback uploadCallback = new UploadCallback(LogUploader.this);

    /**
     * Soft limit for one request body, 512 * 1024 = 524288 bytes as UploadTask estimates them;
     * config key 3005 replaces it.
     */
    long maxBatchBytes = 512L * 1024;

    /**
     * Reached from schedule's first event right after an offer, or from finishDelegate after it
     * saw the queue non-empty.
     */
    private int takeNextDelegate() {
        mNextState = LogUploader.STATE_LOAD_PENDING_FILES;
        this.delegate = delegateQueue.poll();
        return LogUploader.RESULT_DEFAULT;
    }

    /**
     * Hands batching and sending to UploadTask and parks the loop; UploadCallback or UploadTask
     * itself posts the next state.
     */
    private int startUpload() {
        SerialExecutor.serialExecutor.execute(uploadTask);
        return LogUploader.RESULT_AWAIT;
    }

    /**
     * The shared OkHttp client gets 5 s connect and 10 s read timeouts plus a RequestInterceptor;
     * headers are seeded from appId and token, and the host starts at a default that config key
     * 3008 can replace.
     */
    public LogUploader(MessageDispatcher mServiceController, String appId, String token) {
        this.mServiceController = mServiceController;
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .build();

        // Concurrent because schedule offers on the caller's thread while the loop may poll on
        // another.
        delegateQueue = new ConcurrentLinkedQueue<>();
        delegateClasses = new HashMap<>();

        mHeader = new HashMap<>();
        mAppId = appId;
        mToken = token;
        initHeaders();
        mHost = "https://logs.example";
    }

    private void initHeaders() {
        mHeader.put("appId", mAppId);
        mHeader.put("secret", mToken);
    }

    /**
     * Dropping the listener lets the next schedule call start a fresh loop; mNextState stays at
     * STATE_NONE, so doLoop exits after this step.
     */
    private int handleComplete(int result) {
        mServiceController.removeListener(this);
        return result;
    }

    /**
     * On success sends a 3002 UploadEvent, which StatisticManager uses to save the upload time
     * under the delegate's name, then picks the next delegate or finishes when the queue is empty;
     * delegate is cleared either way, and the incoming result passes through to handleComplete.
     */
    private int finishDelegate(int prepareFileResult) {
        int result;
        if (prepareFileResult == RESULT_DEFAULT) {
            UploadEvent finishEvent = new UploadEvent(3002, delegate.getName(), delegate);
            dispatch(finishEvent);
            result = delegateQueue.isEmpty() ? STATE_FINISH : STATE_LOAD_NEXT_DELEGATE;
        } else {
            result = STATE_FINISH;
        }

        this.delegate = null;
        mNextState = result;
        return prepareFileResult;
    }

    /**
     * Example: schedule posts state 1 with RESULT_DEFAULT; takeNextDelegate sets 2 and returns 0,
     * so the loop continues, then loadPendingFiles returns RESULT_AWAIT and the loop exits until
     * StashListTask posts 3 or 4. The three forward states require the previous result to be
     * RESULT_DEFAULT through ExceptionUtils.check.
     */
    private int doLoop(int result) {
        do {
            int nextState = mNextState;
            mNextState = STATE_NONE;
            switch (nextState) {
                case STATE_LOAD_NEXT_DELEGATE:
                    ExceptionUtils.check(result == RESULT_DEFAULT);
                    result = takeNextDelegate();
                    break;
                case STATE_LOAD_PENDING_FILES:
                    ExceptionUtils.check(result == RESULT_DEFAULT);
                    result = loadPendingFiles();
                    break;
                case STATE_FORWARD:
                    ExceptionUtils.check(result == RESULT_DEFAULT);
                    result = startUpload();
                    break;
                case STATE_FINISH_DELEGATE:
                    result = finishDelegate(result);
                    break;
                case STATE_FINISH:
                    result = handleComplete(result);
                    break;
                default:
                    //; invalid state
                    ExceptionUtils.check(false);
                    break;
            }

            //; Wait for async response
            if (result == RESULT_AWAIT) {
                break;
            }
        } while (result != RESULT_AWAIT && mNextState != STATE_NONE);

        return result;
    }

    /**
     * Rebuilds the map in place: clearing drops headers from an earlier config, initHeaders
     * restores appId and the token, and new entries win on a name clash, including those two.
     */
    private void resetHeaders(Map<String, String> newHeaders) {
        mHeader.clear();
        initHeaders();

        if (newHeaders == null) {
            return;
        }

        mHeader.putAll(newHeaders);
    }

    /**
     * Re-enters the loop directly on the calling thread, or for async events sends dispatcher
     * message 3001 carrying the event under key 1001, which handleMessage turns back into
     * prepareLoop.
     */
    final void postLooperEvent(LoopEvent event) {
        if (!event.isAsync()) {
            prepareLoop(event.getNextState(), event.getReturnValue());
        } else {
            mServiceController.send(3001, SparseBundle.of(1001, event));
        }
    }

    private void prepareLoop(int nextStateIndex, int returnValue) {
        mNextState = nextStateIndex;
        doLoop(returnValue);
    }

    /**
     * Clears leftovers before StashListTask refills pendingFiles for the current delegate, then
     * parks the loop.
     */
    private int loadPendingFiles() {
        pendingFiles.clear();
        SerialExecutor.serialExecutor.execute(loadFilesTask);
        return LogUploader.RESULT_AWAIT;
    }


    /**
     * Only message 3001 is claimed; events whose matches(this) is false, or a missing event,
     * return false so other handlers can see them.
     */
    @Override
    public boolean handleMessage(int forwardedEvent, SparseBundle data, SparseBundle response) {
        switch (forwardedEvent) {
            case 3001: {
                LoopEvent info = data.get(1001, null);
                if (null == info) {
                    return false;
                }
                if (!info.matches(this)) {
                    return false;
                }

                prepareLoop(info.getNextState(), info.getReturnValue());
            }
            break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Reads 3005 for the batch limit, 3006 for extra headers and 3008 for the host, keeping the
     * current value as the default for each get. The host is read by schedule at construction, so
     * only delegates built afterwards see a new one.
     */
    public void onConfigRefresh(SparseBundle config) {
        if (config == null) {
            return;
        }

        this.maxBatchBytes = config.get(3005, Long.valueOf(maxBatchBytes)).longValue();
        resetHeaders(config.get(3006, Collections.<String, String>emptyMap()));
        mHost = config.get(3008, mHost);
    }

    /**
     * Empty names are not stored but are still logged; a repeated name replaces the earlier class.
     */
    public void subscribe(String name, Class<? extends UploadDelegate> delegate) {
        if (!StringUtil.isEmpty(name)) {
            delegateClasses.put(name, delegate);
        }
        TrackingLog.logVerbose(TAG, "subscribe:" + name);
    }

    private void dispatch(UploadEvent finishEvent) {
        mServiceController.send(finishEvent.getLevel(), SparseBundle.of(1001, finishEvent));
    }

    /**
     * Calls are dropped while offline, for unsubscribed names, or when construction throws, which
     * is reported through ExceptionUtils.
     */
    public void schedule(String name, UploadModel scheduledData) {
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            TrackingLog.logErrorWithArgs(TAG, "Network is not available, discard this schedule[%s]", name);
            return;
        }

        if (!delegateClasses.containsKey(name)) {
            return;
        }
        TrackingLog.logVerbose(TAG, "schedule:" + name);

        UploadDelegate delegate = null;

        try {

            // The delegate class must declare a (String name, String host, Map headers,
            // UploadModel) constructor; setAccessible allows it to be non-public.
            Constructor<? extends UploadDelegate> c = delegateClasses.get(name).getDeclaredConstructor(String.class, String.class, Map.class, UploadModel.class);
            c.setAccessible(true);
            delegate = c.newInstance(name, mHost, mHeader, scheduledData);
        } catch (Throwable t) {
            ExceptionUtils.report(t);
        }

        if (delegate == null) {
            return;
        }

        delegateQueue.offer(delegate);

        // A registered listener marks an active run, which picks this delegate up when
        // finishDelegate checks the queue; otherwise register and start at
        // STATE_LOAD_NEXT_DELEGATE.
        if (mServiceController.containsListener(this)) {
            return;
        }

        mServiceController.addListener(this);
        postLooperEvent(new LoopEvent(this, STATE_LOAD_NEXT_DELEGATE, RESULT_DEFAULT));
    }
}
