/*
 * Ties a creative's lifecycle to its InterstitialDialog: a loaded creative is shown in the
 * dialog's interstitialView, while an error or a click dismisses the dialog with
 * dismissAllowingStateLoss, which does not throw after the activity has saved its state. Shown and
 * closed events are ignored.
 */
package com.galdenix.android.splash;

import android.view.View;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeViewListener;

class DialogCreativeListener implements CreativeViewListener {

    final InterstitialDialog dialog;

    DialogCreativeListener(InterstitialDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onCreativeLoaded(View view) {
        dialog.interstitialView.show();
    }

    @Override
    public void onCreativeError(GaldeNixException e) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onCreativeShowed(View view) {

    }

    @Override
    public void onCreativeClicked(View view) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onCreativeClosed(View view) {

    }


}
