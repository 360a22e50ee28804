/*
 * Click listener for the image view that forwards each click to the owning layout's performClick,
 * where the delegate handles it.
 */
package com.galdenix.android.creative;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

    final ImageStateHandler handler;

    ClickForwarder(ImageStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.layout.performClick();
    }
}
