/*
 * Uploads a model's stashed files in one request. parseFile turns each file into its non-empty
 * lines, and createRequestBody wraps them in a header-and-data envelope. handleUploadResponse
 * judges the answer by its status alone. The class acts as its own DataProcessor, and its onStart
 * does nothing.
 */
package com.welnetra.analytic.common.impl;

import android.text.TextUtils;

import com.welnetra.analytic.common.model.UploadModel;
import com.welnetra.base.util.IoUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Posts records to {host}/log/upload/v1 as {"header":{appId, secret, channel, ...},"data":[records]}.
 * Each stashed line is one record (a JSON object); any 2xx answer accepts the batch.
 */
public class LogServiceUploadDelegate extends UploadDelegate implements UploadDelegate.DataProcessor {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    LogServiceUploadDelegate(String name, String host, Map<String, String> headers, UploadModel data) {
        super(name, host, headers, data);
    }

    @Override
    public DataProcessor getDataProcessor() {
        return this;
    }

    @Override
    public String getRequestUrl() {
        // With no host the url is empty, which fails the run.
        return TextUtils.isEmpty(host) ? "" : host + "/log/upload/v1";
    }

    @Override
    public boolean handleUploadResponse(Response response) {
        if (response == null) {
            return false;
        }
        // The body is never read; closing it first frees the connection, and the status stays
        // readable afterwards.
        IoUtil.closeQuietly(response);
        return response.isSuccessful();
    }

    @Override
    public void onStart() {
    }

    @Override
    public List<String> parseFile(File file) {
        List<String> lines = new ArrayList<>();
        BufferedSource source = null;
        try {
            // A read error ends the loop and returns the lines read so far; the source is closed
            // either way.
            source = Okio.buffer(Okio.source(file));
            String line;
            while ((line = source.readUtf8Line()) != null) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException ignore) {
        } finally {
            IoUtil.closeQuietly(source);
        }
        return lines;
    }

    @Override
    public RequestBody createRequestBody(List<String> lines) {
        // Lines are joined as they are, so each must already be a JSON object. For example,
        // ["{\"time\":1}","{\"time\":2}"] gives "data":[{"time":1},{"time":2}], and no lines give
        // "data":[].
        String body = "{\"header\":" + new JSONObject(headers) + ",\"data\":[" + TextUtils.join(",", lines) + "]}";
        return RequestBody.create(JSON, body);
    }
}
