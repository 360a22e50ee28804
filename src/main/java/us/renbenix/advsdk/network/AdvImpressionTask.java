/*
 * Sends tracking calls on one background thread. Impressions, clicks and error reports all go
 * through callAll or call on EXECUTOR, so they run one at a time in the order submitted, and a
 * slow URL delays those behind it. Each call's result or error is only logged.
 */
package us.renbenix.advsdk.network;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.utils.AdvLog;

/**
 * Calls the impression tracking URLs the ad's data gives, off the main thread.
 */
public class AdvImpressionTask {
    /**
     * Single thread: the package's other tasks post here too, keeping every tracking call in one
     * queue.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final AdsItem mAdsItem;

    public AdvImpressionTask(Context context, AdsItem item, AbsPgNative nativeAd) {
        mAdsItem = item;
    }

    public void execute() {
        if (mAdsItem != null) {
            callAll(mAdsItem.impression);
        }
    }

    static void callAll(final List<String> urls) {
        // Null or empty lists submit nothing to the executor.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    call(url);
                }
            }
        });
    }

    static void call(String url) {
        // try-with-resources closes the response; a malformed URL or network error lands in the
        // catch, so a single bad URL does not stop the rest of the list.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            AdvLog.Log("track " + url + " -> " + response.code());
        } catch (Exception e) {
            AdvLog.Log("track " + url + " failed: " + e.getMessage());
        }
    }
}
