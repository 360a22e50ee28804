/*
 * Storage model tagged "EBD" that StatisticEvent.send picks for business-level events, uploading
 * through LogServiceUploadDelegate.
 */
package com.galdenix.android.statistic.model;

import android.support.annotation.Keep;

import com.welnetra.analytic.common.impl.LogServiceUploadDelegate;
import com.welnetra.analytic.common.impl.UploadDelegate;
import com.welnetra.analytic.common.model.EventModel;

/**
 * 业务数据表
 */
@Keep
public class EVBusinessData extends EventModel {
    private EVBusinessData() {
        super("EBD", -(1024 * 1), 0);
    }

    @Override
    protected long getMaxPerFileSize() {
        // Returns 2 * 1024 = 2048 as the per-file maximum in place of the base value.
        return 2 * 1024;
    }

    @Override
    public Class<? extends UploadDelegate> getUploadDelegateClass() {
        return LogServiceUploadDelegate.class;
    }
}
