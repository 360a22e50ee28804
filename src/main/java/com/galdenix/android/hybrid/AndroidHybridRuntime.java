/*
 * Android implementation of HybridRuntime. It sends log lines to TDLog at the matching level and
 * reports statistics as HybridException through StatisticReporter. It also posts runnables to the
 * main thread through a Handler.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdenix.android.TDLog;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.thread.ThreadPools;

import java.util.concurrent.ExecutorService;

/**
 * Android version runtime
 */
public class AndroidHybridRuntime extends HybridRuntime {
    private final ExecutorService executor;
    private final Handler mMainHandler;

    public AndroidHybridRuntime(Context context) {
        super(context);
        this.executor = ThreadPools.get();
        // The Handler is bound to the main looper, so postToMainDelayed runs runnables on the UI
        // thread whatever thread calls it.
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void log(String tag, int priority, String message) {
        // The message is wrapped before logging, for example "load ok" becomes "Hybrid[load ok]".
        message = String.format("Hybrid[%s]", message);
        // Priorities other than DEBUG, ERROR, INFO and WARN, such as VERBOSE, fall through to the
        // debug level.
        switch (priority) {
            case Log.DEBUG:
                TDLog.d(message);
                break;
            case Log.ERROR:
                TDLog.e(message);
                break;
            case Log.INFO:
                TDLog.i(message);
                break;
            case Log.WARN:
                TDLog.w(message);
                break;
            default:
                TDLog.d(message);
                break;
        }
    }

    @Override
    public void reportStatistic(String statisticType, int errorCode) {
        StatisticReporter.logError(new HybridException(statisticType, errorCode));
    }

    @Override
    public void postToMainDelayed(Runnable runnable, long delay) {
        mMainHandler.postDelayed(runnable, delay);
    }
}
