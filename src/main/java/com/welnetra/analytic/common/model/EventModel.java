/*
 * Holds a rolling table's settings: a per-file size limit, an upload interval and a cap on stashed
 * files. They are set at construction or from ReportConfig keys 3001 to 3003. On load, every
 * leftover work file is stashed and writing starts fresh. After each write, the file is stashed
 * once its estimated size passes the limit. Before a roll, the oldest stashed files by
 * modification time are dropped to stay within the cap.
 */
package com.welnetra.analytic.common.model;

import com.welnetra.base.collection.SparseBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A table of events. The work file rolls once it is larger than the file size limit (none while
 * the limit is not positive) and the stash keeps at most keepStashedFileCount files (all while it
 * is not positive), dropping the oldest.
 */
public abstract class EventModel extends UploadModel {
    private long maxPerFileSize;
    private long uploadInterval;
    /**
     * Starts at 0, meaning no cap, until a config refresh sets key 3002.
     */
    private int keepStashedFileCount;

    protected EventModel(String prefix, int maxPerFileSize, long uploadInterval) {
        super(prefix);
        this.maxPerFileSize = maxPerFileSize;
        this.uploadInterval = uploadInterval;
    }

    protected long getMaxPerFileSize() {
        return maxPerFileSize;
    }

    @Override
    public void onConfigRefresh(SparseBundle config) {
        uploadInterval = config.get(3001, uploadInterval);
        keepStashedFileCount = config.get(3002, keepStashedFileCount);
        maxPerFileSize = config.get(3003, maxPerFileSize);
    }

    @Override
    public long uploadFrequency() {
        return uploadInterval;
    }

    /**
     * Files left in the work directory by an earlier run go to the stash; writing starts a new file.
     */
    @Override
    protected File onWorkFilesLoaded(File[] files) {
        if (files != null) {
            for (File file : files) {
                stash(file);
            }
        }
        return null;
    }

    @Override
    protected boolean onWorkFileWrote(long estimateSize) {
        long max = getMaxPerFileSize();
        // A limit of 1000 bytes rolls at an estimate of 1001, not 1000; a limit of 0 never rolls.
        if (max > 0 && estimateSize > max) {
            stash();
            return true;
        }
        return false;
    }

    @Override
    protected void onWorkFileRoll() {
        List<File> stashed = listStashedFiles();
        if (keepStashedFileCount <= 0 || stashed == null || stashed.size() < keepStashedFileCount) {
            return;
        }
        List<File> files = new ArrayList<>(stashed);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Room is made for the work file about to be stashed.
        for (int i = 0; i <= files.size() - keepStashedFileCount; i++) {
            // With a cap of 3 and 3 stashed files, i takes only 0, so the single oldest file is
            // dropped. With 5 stashed files, the 3 oldest are dropped, leaving 2.
            drop(files.get(i));
        }
    }
}
