package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * ImageCallback
 */
public interface ImageCallback {
    //gif动图成功
    void onDrawableLoaded(Drawable gifDrawable);

    //非GIF图片成功
    void onBitmapLoaded(Bitmap bitmap);

    //失败
    void onFailure(Exception e);
}
