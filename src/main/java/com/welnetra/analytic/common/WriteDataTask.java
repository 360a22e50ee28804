/*
 * Performs one write for RollingDataManager: writes straight into the model when it is loaded,
 * otherwise queues the text in pendingWrites and asks the model to load.
 */
package com.welnetra.analytic.common;

import com.welnetra.analytic.common.model.UploadModel;

import java.util.List;

class WriteDataTask implements Runnable {
    final RollingDataManager manager;
    final String name;
    final String data;
    final boolean append;

    WriteDataTask(RollingDataManager manager, String name, String data, boolean append) {
        this.manager = manager;
        this.name = name;
        this.data = data;
        this.append = append;
    }

    @Override
    public void run() {
        UploadModel stash = manager.dataByName.get(name);

        // Text queued here is written later by flushPending, which passes false as the flag rather
        // than this task's append value.
        if (stash.loaded()) {
            stash.write(data, append);
        } else {
            List<String> pendingDatum = manager.pendingWrites.get(name);
            pendingDatum.add(data);
            stash.load();
        }
    }
}
