/*
 * Runs on the serial executor after loadPendingFiles, filling LogUploader.pendingFiles from the
 * current delegate's stash and resuming the loop.
 */
package com.welnetra.analytic.common;

import com.welnetra.base.events.LoopEvent;

import java.io.File;
import java.util.List;

/**
 * Lists the stashed files of the current delegate and queues them for upload
 */
class StashListTask implements Runnable {
    final LogUploader uploader;

    StashListTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        List<File> stash = uploader.delegate.getPendingData().listStashedFiles();

        //; next uploader state
        int next;
        // A null or empty list sends the loop to STATE_FINISH_DELEGATE, which reports the delegate
        // finished without an upload.
        boolean hasPreparedFiles = null != stash && !stash.isEmpty();

        if (hasPreparedFiles) {
            uploader.pendingFiles.addAll(stash);
            next = LogUploader.STATE_FORWARD;
        } else {
            next = LogUploader.STATE_FINISH_DELEGATE;
        }

        uploader.postLooperEvent(new LoopEvent(uploader, next, LogUploader.RESULT_DEFAULT));
    }
}
