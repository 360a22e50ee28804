/*
 * LRU bitmap cache that weighs each entry in kilobytes as rowBytes times height over 1024; e.g.
 * 4000-byte rows times 500 rows count as 1953.
 */
package com.galdenix.android.internal.data.local;

import android.graphics.Bitmap;
import android.util.LruCache;

class MemoryBitmapCache extends LruCache<String, Bitmap> {
    MemoryBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
