/*
 * Snapshot of one error, taken at construction from the Throwable and the Configuration. Gson
 * serialises it under the @SerializedName keys when HttpDelivery posts it. No field changes after
 * construction.
 */
package com.galdenix.android.bugsnag;

import com.google.gson.annotations.SerializedName;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * One error as it is delivered: what was thrown, where, how bad, for whom.
 */
public class ErrorReport {
    @SerializedName("apiKey")
    private final String apiKey;
    @SerializedName("severity")
    private final String severity;
    @SerializedName("errorClass")
    private final String errorClass;
    @SerializedName("message")
    private final String message;
    @SerializedName("stacktrace")
    private final String stacktrace;
    @SerializedName("user")
    private final String user;
    @SerializedName("channel")
    private final String channel;
    @SerializedName("time")
    private final String time;
    @SerializedName("unhandled")
    private final boolean unhandled;

    /**
     * exception must not be null, because its stack trace, class and message are read immediately.
     */
    ErrorReport(Configuration config, Throwable exception, Severity severity, boolean unhandled) {
        StringWriter trace = new StringWriter();
        // The full printed stack trace, including any "Caused by" chain, becomes a single string.
        exception.printStackTrace(new PrintWriter(trace));
        this.apiKey = config.getApiKey();
        // Severity.toString gives the lower-case wire value, so ERROR becomes "error".
        this.severity = severity.toString();
        this.errorClass = exception.getClass().getName();
        this.message = exception.getMessage();
        this.stacktrace = trace.toString();
        // User and channel are read now, so a later setUserId or setChannel does not change a
        // report that is already built.
        this.user = config.getUserId();
        this.channel = config.getChannel();
        // The time is taken when the report is built, not when it is delivered. On the async path
        // the two can differ.
        this.time = DateUtils.formatDate(new Date());
        this.unhandled = unhandled;
    }
}
