/*
 * Loads one image for a request. It first tries a cached bitmap, then cached GIF bytes, and
 * otherwise downloads the image synchronously and decodes it. Each path reports through the
 * request's callback as a drawable, a bitmap or a failure.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 执行网络请求
 */
class ImageRequestTask implements Runnable {
    final ImageRequest request;

    ImageRequestTask(ImageRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // A null or empty url fails at once, before any cache or network access.
        if (TextUtils.isEmpty(request.url)) {
            // 无效URL
            request.callback.onFailure(new Exception("empty url!"));
            return;
        }

        //尝试去缓存中查找是否有bitmap图 如果有直接取出
        Bitmap responseBitmap = request.cache.getBitmap(request.url);
        if (responseBitmap != null) {
            request.callback.onBitmapLoaded(responseBitmap);
            return;
        }

        //尝试去缓存中取gif
        boolean isGifUrl = request.isGifUrl(request.url);
        Response response = null;
        // If cached GIF bytes cannot be decoded, the exception is swallowed and the request falls
        // through to the network.
        if (isGifUrl) {
            try {
                byte[] data = request.cache.getBytes(request.url);
                if (data != null) {
                    GifDrawable gifDrawable = new GifDrawable(data);
                    request.callback.onDrawableLoaded(gifDrawable);
                    return;
                }
            } catch (Exception e) {
                // 缓存不可用时走网络请求
            }

        }

        try {
            response = request.call.execute();//同步执行，耗时
            // The whole body is read into memory before decoding.
            byte[] data = response.body().bytes();

            //尝试去转码
            try {
                // Non-GIF URLs throw on purpose so the catch below decodes a bitmap. A GIF URL
                // whose bytes GifDrawable rejects also lands there, and those bytes are not
                // cached.
                if (isGifUrl) {
                    //1 判断是否为Gif图
                    GifDrawable gifDrawable = new GifDrawable(data);
                    request.cache.putBytes(request.url, data);
                    request.callback.onDrawableLoaded(gifDrawable);
                } else {
                    //2非Gif图 走下面的if/else
                    throw new Exception("not support");
                }
            } catch (Exception e) {
                //3 非Gif图
                Bitmap bitmap = request.decodeBitmapSafe(data);
                if (bitmap != null) {
                    //4
                    request.callback.onBitmapLoaded(bitmap);
                } else {
                    // decodeBitmapSafe returns null on OutOfMemoryError or on bytes BitmapFactory
                    // cannot decode.
                    request.callback.onFailure(new Exception("parse bitmap fail"));
                }
            }

        } catch (Exception e) {
            // Catches failures of the call or of the body read that happen outside the inner
            // decode block.
            request.callback.onFailure(e);
        } finally {
            if (response != null) {
                // Closed on every path once a response exists, including after a failure callback.
                response.close();
            }
        }
    }
}
