/*
 * Builds and sends one upload batch on the serial executor: it drains LogUploader.pendingFiles
 * until the estimated size passes the limit, turns the parsed lines into a request body with the
 * delegate's data processor, and enqueues it with UploadCallback. Paths that send nothing post the
 * next loop state themselves.
 */
package com.welnetra.analytic.common;

import android.text.TextUtils;

import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.events.LoopEvent;
import com.galdenix.android.utils.ObjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

class UploadTask implements Runnable {
    final LogUploader uploader;

    UploadTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        //: the data to be uploaded
        List<String> pending;

        uploader.delegate.getDataProcessor().onStart();

        // A fresh list per batch, so UploadCallback deletes only this batch's files.
        uploader.uploadedFiles = new ArrayList<>();
        pending = new ArrayList<>(uploader.pendingFiles.size());
        long totalCostBytes = 0L;
        while (!uploader.pendingFiles.isEmpty()) {
            File file = uploader.pendingFiles.poll();
            // Missing, unreadable and empty files leave the queue without joining the batch, so
            // they are not deleted afterwards.
            if (!file.exists() || !file.canRead()) {
                continue;
            }

            List<String> data = uploader.delegate.getDataProcessor().parseFile(file);
            if (ObjectUtils.isCollectionEmpty(data)) {
                continue;
            }
            pending.addAll(data);

            uploader.uploadedFiles.add(file);

            //; pack at most [uploader.maxBatchBytes] bytes of logs into one post body
            // TODO: better ways to calculate bytes
            for (String line : data) {
                totalCostBytes += line.length() * 2; //; each character is counted as 2 bytes
            }

            // Checked after a whole file is added, so a batch holds at least one usable file and
            // can pass the limit by its last one. Example: with 524288 and files of 200000 and
            // 100000 characters, the first counts 400000, the second brings 600000 and ends the
            // batch with both.
            if (totalCostBytes > uploader.maxBatchBytes) break;
        }

        if (!uploader.uploadedFiles.isEmpty()) {
            String url = uploader.delegate.getRequestUrl();
            if (TextUtils.isEmpty(url)) {
                // A missing URL or body goes straight to STATE_FINISH with RESULT_FAILURE, so
                // finishDelegate and its 3002 event are skipped.
                uploader.postLooperEvent(new LoopEvent(uploader, LogUploader.STATE_FINISH, LogUploader.RESULT_FAILURE));
            } else {
                TrackingLog.logTracking(LogUploader.TAG, "Final logging url[%s]", url);
                RequestBody post = uploader.delegate.getDataProcessor().createRequestBody(pending);

                if (post == null) {
                    uploader.postLooperEvent(new LoopEvent(uploader, LogUploader.STATE_FINISH, LogUploader.RESULT_FAILURE));
                } else {
                    uploader.httpClient.newCall(
                            new Request.Builder().url(url).post(post).build()
                    ).enqueue(uploader.uploadCallback);
                }
            }
        } else {
            // No usable file means nothing to send; the run finishes with RESULT_DEFAULT.
            uploader.postLooperEvent(new LoopEvent(uploader, LogUploader.STATE_FINISH, LogUploader.RESULT_DEFAULT));
        }
    }
}
