/*
 * A model with prefix PKG that uploads through LogServiceUploadDelegate. Its size limit and
 * interval start at 0, so it never rolls by size until config sets them.
 */
package com.welnetra.analytic.common.model;

import com.welnetra.analytic.common.impl.LogServiceUploadDelegate;
import com.welnetra.analytic.common.impl.UploadDelegate;

/**
 * The installed-app list table, filled by StatisticManager.registerDefaultModel.
 */
public class PkgDataModel extends EventModel {
    private PkgDataModel() {
        super("PKG", 0, 0);
    }

    @Override
    public Class<? extends UploadDelegate> getUploadDelegateClass() {
        return LogServiceUploadDelegate.class;
    }
}
