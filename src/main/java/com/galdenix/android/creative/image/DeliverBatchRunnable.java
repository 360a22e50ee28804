/*
 * Performs the same delivery pass for drawables: each container that has a listener gets the
 * batch's drawable or its error, then the batch map is cleared. Unlike the bitmap pass, it leaves
 * loader.mRunnable unchanged.
 */
package com.galdenix.android.creative.image;

/**
 * Batch时处理的Runnable
 */
class DeliverBatchRunnable implements Runnable {
    final ImageLoader loader;

    DeliverBatchRunnable(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        for (ImageLoader.BatchedRequest br : loader.batchedRequests.values()) {
            for (ImageLoader.ImageContainer container : br.containers) {
                //没有监听器的ImageContainer跳过
                if (container.mListener == null) {
                    continue;
                }

                // Containers without a listener were skipped above, so they get neither the
                // drawable nor an error.
                if (br.getError() == null) {
                    container.mDrawable = br.drawable;
                    container.mListener.onDrawableResponse(container, false);
                } else {
                    container.mListener.onError(br.getError());
                }
            }
        }
        loader.batchedRequests.clear();
    }
}
