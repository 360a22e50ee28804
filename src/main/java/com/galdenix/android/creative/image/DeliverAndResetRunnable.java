/*
 * Hands each finished batched bitmap request to its containers' listeners. It then empties the
 * loader's batch map and sets the loader's mRunnable field to null.
 */
package com.galdenix.android.creative.image;

/**
 * 分发Bitmap结果并重置Runnable
 */
class DeliverAndResetRunnable implements Runnable {
    final ImageLoader loader;

    DeliverAndResetRunnable(ImageLoader loader) {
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

                // A null error means success: the batch's bitmap is stored in the container before
                // notifying, and isImmediate is false.
                if (br.getError() == null) {
                    container.mBitmap = br.bitmap;
                    container.mListener.onBitmapResponse(container, false);
                } else {
                    //异常时onError方法
                    container.mListener.onError(br.getError());
                }
            }
        }
        loader.batchedRequests.clear();
        // Runs only after the batches are cleared, so mRunnable becomes null once this delivery
        // has finished.
        loader.mRunnable = null;
    }
}
