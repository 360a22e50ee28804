/*
 * Storage model tagged "EPD" for common-level and unrecognised events, uploading through
 * LogServiceUploadDelegate; its third constructor argument is 1000 * 60 * 60 = 3,600,000 where the
 * other two models pass 0.
 */
package com.galdenix.android.statistic.model;

import android.support.annotation.Keep;

import com.welnetra.analytic.common.impl.LogServiceUploadDelegate;
import com.welnetra.analytic.common.impl.UploadDelegate;
import com.welnetra.analytic.common.model.EventModel;

/**
 * 普通数据表
 */
@Keep
public class EVProductData extends EventModel {
	private EVProductData() {
		super("EPD", -(1024 * 2), 1000 * 60 * 60);
	}

    @Override
    public Class<? extends UploadDelegate> getUploadDelegateClass() {
        return LogServiceUploadDelegate.class;
    }
}
