/*
 * Applies image loader results to a NetworkImageView. Errors call onLoadFailed, a present drawable
 * or bitmap is set as content, and a null one shows the empty state. When postOnMain is set,
 * immediate results are deferred through view.post and replayed with isImmediate false.
 */
package com.galdenix.android.creative.image;

/**
 * 响应监听器
 */
class ResponseListener implements ImageLoader.ImageListener {
    /**
     * When postOnMain is true, immediate responses are re-posted to the view's queue instead of
     * being applied inside ImageLoader.get.
     */
    final boolean postOnMain;
    final NetworkImageView view;

    ResponseListener(NetworkImageView view, boolean postOnMain) {
        this.view = view;
        this.postOnMain = postOnMain;
    }

    @Override
    public void onError(Exception error) {
        view.onLoadFailed();
    }

    @Override
    public void onDrawableResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // 立即回调时通过View重新投递
        if (isImmediate && postOnMain) {
            // Returning here keeps the response from being applied now and again when the posted
            // runnable runs.
            view.post(new DeliverDrawableRunnable(this, response));
            return;
        }

        if (response.getDrawable() != null) {
            view.setContentDrawable(response.getDrawable());
        } else {
            // A container without a drawable clears to the empty state instead of keeping the old
            // image.
            view.showEmptyContent();
        }
    }

    @Override
    public void onBitmapResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // 立即回调时通过View重新投递
        if (isImmediate && postOnMain) {
            // Mirrors the drawable path: the deferred runnable calls back with isImmediate false,
            // so it is applied only once.
            view.post(new DeliverBitmapRunnable(this, response));
            return;
        }

        if (response.getBitmap() != null) {
            view.setContentImage(response.getBitmap());
        } else {
            view.showEmptyContent();
        }
    }
}
