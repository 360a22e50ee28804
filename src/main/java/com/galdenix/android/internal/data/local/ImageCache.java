/*
 * Two-level cache for creative images and raw files. Bitmaps go to a static LRU memory cache sized
 * in kilobytes and, as PNG files, to an "images" DiskCache directory. Raw byte arrays are written
 * to the same directory under a "file_" key prefix, so their hashed names differ from those of
 * bitmap keys. Reads check memory first and then disk.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.galdenix.android.creative.image.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache implements ImageLoader.ImageCache {
    private static LruCache<String, Bitmap> memoryCache;
    private DiskCache diskCache;

    public ImageCache(Context context) {

        // Kilobytes, to match MemoryBitmapCache.sizeOf: a 256 MB heap limit gives 262144, and an
        // eighth of that, 32768 KB, becomes the budget.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;
        // The memory cache is static, so each new ImageCache replaces the cache shared by all
        // instances with an empty one.
        memoryCache = new MemoryBitmapCache(cacheSize);
        diskCache = new DiskCache(context, "images");
    }

    private Bitmap loadBitmapFromDisk(String key) {
        File file = diskCache.getFile(key);
        // A missing file gives null, and a file that cannot be decoded gives BitmapFactory's null
        // result.
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    @Override
    public void putBytes(String file_name, byte[] byteArray) {
        // Null or empty data is ignored; write failures are printed and not thrown.
        if (byteArray == null || byteArray.length <= 0) {
            return;
        }
        File file = diskCache.getFile("file_" + file_name);
        FileOutputStream fs = null;
        try {
            file.createNewFile();
            fs = new FileOutputStream(file);
            fs.write(byteArray, 0, byteArray.length);
            fs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        // A disk hit is returned without being added to the memory cache.
        return bitmap == null ? loadBitmapFromDisk(key) : bitmap;
    }

    @Override
    public byte[] getBytes(String file_name) {
        File file = diskCache.getFile("file_" + file_name);
        FileInputStream fis = null;
        byte[] b = null;
        // Returns null when the file is absent or the read throws.
        if (file != null && file.exists()) {
            try {
                fis = new FileInputStream(file);
                b = new byte[fis.available()];
                fis.read(b, 0, fis.available());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Stores only when neither level has the key, so an existing entry is never overwritten;
        // PNG is lossless, so the quality of 100 has no effect.
        if (getBitmap(key) == null) {
            memoryCache.put(key, bitmap);
            File file = diskCache.getFile(key);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
