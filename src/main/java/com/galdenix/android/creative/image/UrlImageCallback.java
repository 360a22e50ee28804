/*
 * Adapts one request's callbacks to the loader. Each outcome is routed to deliverDrawable,
 * deliverBitmap or deliverError, with the request's url passed unchanged as the key.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class UrlImageCallback implements ImageCallback {
    final ImageLoader loader;
    final String url;

    UrlImageCallback(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
        loader.deliverDrawable(url, drawable);
    }

    @Override
    public void onFailure(Exception e) {
        loader.deliverError(url, e);
    }

    @Override
    public void onBitmapLoaded(Bitmap response) {
        loader.deliverBitmap(url, response);
    }
}
