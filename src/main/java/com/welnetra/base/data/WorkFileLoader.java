/*
 * Runs the DO_LOAD step on the executor. It creates the work and stash directories, lists the
 * prefix-matching files in the work directory and lets the subclass choose the work file. It then
 * opens an append sink on that file and posts LOAD_COMPLETE.
 */
package com.welnetra.base.data;

import com.welnetra.base.events.LoopEvent;
import com.welnetra.base.util.FileUtils;

import java.io.File;

/*package*/class WorkFileLoader implements Runnable {
    final RollingFileStore store;

    WorkFileLoader(RollingFileStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        FileUtils.ensureDir(store.mWorkPath);
        FileUtils.ensureDir(store.mStashPath);

        RollingFileStore.PrefixFilter prefixFilter = new RollingFileStore.PrefixFilter(store.mFileNamePrefix);
        File[] files = new File(store.mWorkPath).listFiles(prefixFilter);
        // files is null if the work directory cannot be listed.
        store.mWorkFile = store.onWorkFilesLoaded(files);

        // A null work file gives a null sink, so the first write starts a new file.
        store.mWorkSink = RollingFileStore.createSink(store.mWorkFile);

        // go on with the load complete state
        store.postLooperEvent(new LoopEvent(store, store.STATE_LOAD_COMPLETE, 0));
    }
}
