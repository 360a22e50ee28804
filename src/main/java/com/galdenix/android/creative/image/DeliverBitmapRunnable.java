/*
 * Replays a bitmap response later from whatever queue it is posted to. It passes isImmediate
 * false, so ResponseListener applies the bitmap instead of posting it again.
 */
package com.galdenix.android.creative.image;

/**
 * onBitmapResponse
 */
class DeliverBitmapRunnable implements Runnable {
    final ResponseListener responseListener;
    final ImageLoader.ImageContainer container;

    DeliverBitmapRunnable(ResponseListener responseListener, ImageLoader.ImageContainer container) {
        this.responseListener = responseListener;
        this.container = container;
    }

    @Override
    public void run() {
        responseListener.onBitmapResponse(container, false);
    }
}
