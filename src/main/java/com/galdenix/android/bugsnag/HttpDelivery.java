/*
 * OkHttp-based delivery. Each report or session is converted to JSON and posted synchronously with
 * the API key in a header, and any failure becomes a DeliveryException for the caller. Because it
 * blocks, Client calls it on a worker thread for handled errors and on the crashing thread for
 * uncaught ones.
 */
package com.galdenix.android.bugsnag;

import android.support.annotation.NonNull;

import com.galdenix.android.utils.JsonUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts reports and sessions as JSON to the configured endpoint (sessions to endpoint/sessions).
 */
class HttpDelivery implements DeliveryCallback {
    /**
     * A single OkHttp client per HttpDelivery, reused for every post so that connections can be
     * pooled.
     */
    private final OkHttpClient client = new OkHttpClient();

    private void post(String url, Object payload, String apiKey) throws DeliveryException {
        Request request = new Request.Builder().url(url)
                .header("Bugsnag-Api-Key", apiKey)
                .post(RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(payload)))
                .build();
        // try-with-resources closes the response whether or not the status is a success.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status is a failure with no cause, and the status code goes into the
                // message. For example, a 500 gives "Delivery failed with status 500".
                throw new DeliveryException("Delivery failed with status " + response.code(), null);
            }
        } catch (IOException | IllegalArgumentException e) {
            // I/O failures of the call are rethrown as DeliveryException, keeping the original
            // exception as the cause.
            throw new DeliveryException("Delivery failed", e);
        }
    }

    @Override
    public void deliverReport(@NonNull ErrorReport report, @NonNull Configuration configuration) throws DeliveryException {
        post(configuration.getEndpoint(), report, configuration.getApiKey());
    }

    @Override
    public void deliverSession(@NonNull Session session, @NonNull Configuration configuration) throws DeliveryException {
        post(configuration.getEndpoint() + "/sessions", session, configuration.getApiKey());
    }
}
