/*
 * Wraps one shared OkHttp client for the game server. post and get build a form body or a query
 * string from the params, skipping null values, and hand the request to enqueue. enqueue runs the
 * call asynchronously and posts the outcome through sHandler. ping is the blocking check for
 * callers already on a thread of their own. The base URL is read from preferences on every call,
 * so a changed api_url applies to the next request.
 */
package com.zalteto.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalteto.R;
import com.zalteto.StartGame;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP client of the game server. The server address is the setting "api_url" of the preferences
 * "zalteto_settings", by default the string zalteto_api_url. Results are handed to the callback on the
 * main thread: the response body on a 2xx answer, otherwise the failure.
 */
public class ApiClient {
    public interface Callback {
        void onSuccess(String body);

        void onFailure(String message);
    }

    /**
     * Shared by every call, so connections and threads are pooled; each call may wait 10 seconds
     * to connect and 10 seconds between reads.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so callbacks may touch views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static String baseUrl() {
        Context context = StartGame.getContext();
        return context.getSharedPreferences("zalteto_settings", Context.MODE_PRIVATE)
                .getString("api_url", context.getString(R.string.zalteto_api_url));
    }

    public static void post(String path, HashMap<String, Object> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // path is appended as plain text, so the base must end where path begins, for instance
        // with a slash.
        enqueue(new Request.Builder().url(baseUrl() + path).post(body.build()).build(), callback);
    }

    public static void get(String path, HashMap<String, Object> params, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address, and that exception
        // reaches the caller rather than the callback.
        HttpUrl.Builder url = HttpUrl.get(baseUrl() + path).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url.build()).build(), callback);
    }

    /** Blocking; true when the server answered at all. */
    public static boolean ping() {
        try (Response response = sClient.newCall(new Request.Builder().url(baseUrl()).head().build()).execute()) {
            // Any HTTP status counts, even an error code; only a network failure or an unusable
            // URL gives false.
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private static void enqueue(Request request, Callback callback) {
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage may be null; String.valueOf turns it into text.
                sHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    // The body is read on OkHttp's worker thread before posting, because it cannot
                    // be read once the try block has closed the response.
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        sHandler.post(() -> callback.onSuccess(body));
                    } else {
                        sHandler.post(() -> callback.onFailure("HTTP " + r.code()));
                    }
                }
            }
        });
    }
}
