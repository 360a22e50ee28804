/*
 * Holds the context and options that the SDK's other classes read. It also owns one shared OkHttp
 * client, with 5 s connect and 10 s read timeouts, through which every server call goes. Every
 * call is asynchronous, and answers arrive on the client's threads.
 */
package com.welnetra.alchemy.core;

import android.content.Context;

import com.welnetra.alchemy.common.AlchemyOptions;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The state of the push SDK, set by AlchemyApp.initializeApp, and its calls to the push server.
 */
public final class SdkState {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private static volatile Context sContext;
    private static volatile AlchemyOptions sOptions;

    public static void init(Context context, AlchemyOptions options) {
        // Options are written before the context. Both fields are volatile, so a thread that sees
        // isInitialized return true also sees these options.
        sOptions = options;
        sContext = context;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    static Context context() {
        return sContext;
    }

    static AlchemyOptions options() {
        return sOptions;
    }

    /**
     * Posts body as JSON to the push server's path; the answer goes to callback, or is dropped
     * when it is null.
     */
    static void post(String path, JSONObject body, Callback callback) {
        Request request = new Request.Builder()
                .url(sOptions.getServerUrl() + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("AlchemyPush", "Request " + path + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.v("AlchemyPush", "Request " + path + ": " + response.code());
                // No one reads this body, so closing it releases the connection.
                response.close();
            }
        });
    }
}
