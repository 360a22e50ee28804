package com.galdenix.android.creative.image;

/**
 * Sets the image URL and loader, then loads the image
 */
class SetImageUrlRunnable implements Runnable {
    final NetworkImageView view;
    final String url;
    final ImageLoader listener;

    SetImageUrlRunnable(NetworkImageView view, String url, ImageLoader listener) {
        this.view = view;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The URL and loader are set in the same step as loadImage(false), so the load sees both.
        view.url = url;
        view.imageLoader = listener;
        //主线程去加载
        view.loadImage(false);
    }
}
