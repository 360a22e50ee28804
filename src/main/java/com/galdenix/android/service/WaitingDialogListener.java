/*
 * Preload listener that dismisses TDWaitingNavDialog once preloading finishes and ignores start
 * and per-item events. TDServiceProvider.authenticate installs it on the hybrid manager during
 * init and gives it the provider's context for the dismiss call.
 */
package com.galdenix.android.service;

import android.content.Context;

import com.galdenix.android.activity.TDWaitingNavDialog;
import com.galdenix.android.hybrid.PreloadManager;
import com.galdenix.android.hybrid.PreloadRequest;

class WaitingDialogListener implements PreloadManager.PreloadListener {
    final TDServiceProvider provider;
    final Context context;

    WaitingDialogListener(TDServiceProvider provider, Context context) {

        this.provider = provider;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onItemStart(PreloadRequest preloadRequest) {

    }

    @Override
    public void onFinish() {
        TDWaitingNavDialog.dismiss(context);
    }
}
