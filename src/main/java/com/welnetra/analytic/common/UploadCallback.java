/*
 * Receives the OkHttp result for one batch sent by UploadTask, lets the delegate judge it, deletes
 * the batch's files when accepted and resumes the uploader loop.
 */
package com.welnetra.analytic.common;

import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.events.LoopEvent;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UploadCallback implements Callback {
    final LogUploader uploader;

    UploadCallback(LogUploader uploader) {
        this.uploader = uploader;
    }

    private void handleResponse(Response response) {
        TrackingLog.logVerbose(LogUploader.TAG, "Response[%d][%s]", null != response ? response.code() : -1, null != response ? response.message() : "null resp");
        // Files are deleted only when the delegate accepts the response; otherwise they stay on
        // disk and are not re-queued.
        if (uploader.delegate.handleUploadResponse(response)) {
            for (File file : uploader.uploadedFiles) {
                if (file.delete())
                    TrackingLog.logVerbose(LogUploader.TAG, "Delete uploaded file[%s] success", file.getAbsolutePath());
            }
        }

        // Remaining files send the loop back to STATE_FORWARD for another batch; otherwise to
        // STATE_FINISH_DELEGATE.
        uploader.postLooperEvent(new LoopEvent(uploader, uploader.pendingFiles.isEmpty() ? LogUploader.STATE_FINISH_DELEGATE : LogUploader.STATE_FORWARD, LogUploader.RESULT_DEFAULT));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure reaches the delegate as a null response.
        handleResponse(null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        handleResponse(response);
    }
}
