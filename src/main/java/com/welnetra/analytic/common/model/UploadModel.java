/*
 * Fixes where an upload model's files live and what each model must supply: its config handling,
 * its upload interval and the delegate class that sends it.
 */
package com.welnetra.analytic.common.model;

import com.welnetra.analytic.common.impl.UploadDelegate;
import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.data.RollingFileStore;
import com.welnetra.base.util.FileUtils;

/**
 * A rolling store of records that is uploaded. Its files live under files/statistic/<prefix>/, the
 * work file in work/ and the rolled ones in stash/.
 */
public abstract class UploadModel extends RollingFileStore {

    protected UploadModel(String prefix) {
        // joinPath ends each path with a separator, so prefix PKG gives <files
        // dir>/statistic/PKG/work/ and .../statistic/PKG/stash/.
        super(prefix,
                FileUtils.joinPath(FileUtils.getDataDir(), "statistic", prefix, "work"),
                FileUtils.joinPath(FileUtils.getDataDir(), "statistic", prefix, "stash"));
    }

    /**
     * Takes this model's ReportConfig bundle (keys 3001 to 3003).
     */
    public abstract void onConfigRefresh(SparseBundle config);

    /**
     * Least time in ms between two uploads.
     */
    public abstract long uploadFrequency();

    public abstract Class<? extends UploadDelegate> getUploadDelegateClass();
}
