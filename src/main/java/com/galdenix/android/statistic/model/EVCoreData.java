/*
 * Storage model tagged "ECD" that StatisticEvent.send picks for core-level events, uploading
 * through LogServiceUploadDelegate.
 */
package com.galdenix.android.statistic.model;

import com.welnetra.analytic.common.impl.LogServiceUploadDelegate;
import com.welnetra.analytic.common.impl.UploadDelegate;
import com.welnetra.analytic.common.model.EventModel;

/**
 * 核心数据表
 */
public class EVCoreData extends EventModel {
    private EVCoreData() {
        super("ECD", -(1024 * 1), 0);
    }

    @Override
    protected boolean onWorkFileWrote(long checkSum) {
        stash();
        return true;
    }

    @Override
    protected void onWorkFileRoll() {

    }

    @Override
    public Class<? extends UploadDelegate> getUploadDelegateClass() {
        return LogServiceUploadDelegate.class;
    }
}
