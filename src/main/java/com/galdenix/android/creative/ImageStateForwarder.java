/*
 * Listener installed once on the NetworkImageView base class. It passes each state change to the
 * CreativeImageView's current listener, and drops the change when none is set.
 */
package com.galdenix.android.creative;

import com.galdenix.android.creative.image.NetworkImageView;

class ImageStateForwarder implements NetworkImageView.ImageStateListener {

    final CreativeImageView imageView;

    ImageStateForwarder(CreativeImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onStateChanged(int currentState) {
        if (imageView.mListener != null) {
            imageView.mListener.onStateChanged(currentState);
        }
    }
}
