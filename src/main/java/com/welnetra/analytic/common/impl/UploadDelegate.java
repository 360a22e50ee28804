/*
 * Base for uploaders of one UploadModel. It keeps the name, host, headers and model. Subclasses
 * supply the url, the DataProcessor that reads the files and builds the body, and the verdict on
 * the answer.
 */
package com.welnetra.analytic.common.impl;

import com.welnetra.analytic.common.model.UploadModel;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the stashed files of one model: LogUploader builds one per run by reflection, through
 * a (String name, String host, Map headers, UploadModel data) constructor that each concrete class
 * declares.
 */
public abstract class UploadDelegate {
    /**
     * Turns stashed files into lines and lines into a request body.
     */
    public interface DataProcessor {
        void onStart();

        /**
         * Returns one file's contents as lines, the unit that createRequestBody joins.
         */
        List<String> parseFile(File file);

        RequestBody createRequestBody(List<String> lines);
    }

    protected final String name;
    protected final String host;
    /**
     * Shared with subclasses; LogServiceUploadDelegate sends them as the request's header object.
     */
    protected final Map<String, String> headers;
    private final UploadModel data;

    protected UploadDelegate(String name, String host, Map<String, String> headers, UploadModel data) {
        this.name = name;
        this.host = host;
        this.headers = headers;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public UploadModel getPendingData() {
        // The model whose stashed files this delegate uploads.
        return data;
    }

    public abstract DataProcessor getDataProcessor();

    /**
     * An empty url fails the run.
     */
    public abstract String getRequestUrl();

    /**
     * True when the server took the batch, so its files can be deleted; response is null when the
     * call failed.
     */
    public abstract boolean handleUploadResponse(Response response);
}
