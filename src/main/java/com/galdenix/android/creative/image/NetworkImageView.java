/*
 * Shows a remote image and reports each outcome to an optional listener. setImageUrl posts a
 * runnable, and loads run through loadImage, which keeps at most one live request in
 * mImageContainer. The result paths (setContentDrawable, setContentImage, onLoadFailed,
 * showEmptyContent) all swap the drawable first and then notify.
 */
package com.galdenix.android.creative.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * An ImageView that shows the image at a URL through ImageLoader and tells its listener the
 * outcome: 1 shown, -1 failed, 0 empty (nothing yet).
 */
public class NetworkImageView extends ImageView {

    public interface ImageStateListener {
        void onStateChanged(int state);
    }

    /**
     * Read by loadImage, where an empty value clears the image and reports a failure.
     */
    String url;
    ImageLoader imageLoader;
    /**
     * The one live request, or null; its request url is what lets loadImage skip a repeat of the
     * same url.
     */
    private ImageLoader.ImageContainer mImageContainer;
    private ImageStateListener mStateListener;

    public NetworkImageView(Context context) {
        super(context);
    }

    public void setOnImageStateChangeListener(ImageStateListener listener) {
        mStateListener = listener;
    }

    /**
     * The load starts from the view's queue (once it is attached), so a listener set right after
     * this call hears even an image the cache answers at once.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        post(new SetImageUrlRunnable(this, url, imageLoader));
    }

    void loadImage(boolean isInLayoutPass) {
        // TextUtils.isEmpty treats null and "" alike, so both cancel any pending request and
        // report -1.
        if (TextUtils.isEmpty(url)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            onLoadFailed();
            return;
        }
        // The same url is already requested or shown, so nothing restarts.
        if (mImageContainer != null && url.equals(mImageContainer.getRequestUrl())) {
            return;
        }
        // The old request is cancelled before the new one is made, so only one request stays live.
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
        }
        // Passes the view's current size, which is 0 before layout, and its scale type along with
        // the request.
        mImageContainer = imageLoader.get(url, new ResponseListener(this, isInLayoutPass),
                getWidth(), getHeight(), getScaleType());
    }

    /**
     * A null listener just drops the state.
     */
    private void notifyState(int state) {
        if (mStateListener != null) {
            mStateListener.onStateChanged(state);
        }
    }

    void onLoadFailed() {
        setImageDrawable(null);
        notifyState(-1);
    }

    void setContentDrawable(Drawable drawable) {
        setImageDrawable(drawable);
        notifyState(1);
    }

    void setContentImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        notifyState(1);
    }

    void showEmptyContent() {
        setImageDrawable(null);
        notifyState(0);
    }
}
