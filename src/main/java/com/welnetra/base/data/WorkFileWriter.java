package com.welnetra.base.data;

import com.welnetra.base.debug.ExceptionUtils;
import com.welnetra.base.events.LoopEvent;
import com.welnetra.base.util.AppInfo;

import java.io.File;

/*package*/ class WorkFileWriter implements Runnable {

    final RollingFileStore store;

    WorkFileWriter(RollingFileStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // write complete
        int savedState = store.STATE_WRITE_COMPLETE;
        long estimateSize = -1;

        if (store.mWorkSink == null) {
            // A new file is named prefix-pid-millis, e.g. "prefix-4321-<millis>"; while a file rolled
            // in the same millisecond is still in the stash, the millis move on by one, so that the
            // roll does not move this file over it.
            ExceptionUtils.check(store.mWorkFile == null);
            long millis = System.currentTimeMillis();
            while (new File(store.mStashPath, store.mFileNamePrefix + "-" + AppInfo.pid() + "-" + millis).exists()) {
                millis++;
            }

            // no work file yet, start a new one
            store.mWorkFile = new File(store.mWorkPath, store.mFileNamePrefix + "-" + AppInfo.pid() + "-" + millis);
            store.mWorkSink = RollingFileStore.createSink(store.mWorkFile);
        }
        //really write to buffer
        if (store.mWorkSink != null) {
            // Drains until the queue is empty, including data added meanwhile; a string whose
            // write throws is dropped, and the loop goes on.
            while (!store.mPendingWriteData.isEmpty()) {
                try {

                    store.mWorkSink.writeUtf8(store.mPendingWriteData.poll());
                } catch (Exception e) {

                }
            }

            try {
                store.mWorkSink.flush();
            } catch (Exception e) {
            }


            // Size on disk plus bytes still buffered, e.g. 4096 written plus 0 buffered after
            // flush gives 4096.
            estimateSize = store.mWorkFile.length() + store.mWorkSink.buffer().size();
            boolean needRoll = store.onWorkFileWrote(estimateSize);
            if (needRoll) {
                // roll after write
                savedState = store.STATE_ROLL_AFTER_WRITE;
            }
        }

        // The result is always 0; only the state tells write-complete apart from roll-after-write.
        store.postLooperEvent(new LoopEvent(store, savedState, 0));
    }
}
