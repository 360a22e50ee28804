package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdenix.android.thread.ThreadPools;

import okhttp3.Call;

/**
 * 封装请求
 */
public class ImageRequest {

    private final int mMaxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType mScaleType;
    private final Bitmap.Config config;

    String url;
    final Call call;

    ImageCallback callback;

    /**
     * The lock is static, so decodes across all requests run one at a time. This limits peak
     * memory when several images finish together.
     */
    private static final Object lock = new Object();
    final ImageLoader.ImageCache cache;

    public ImageRequest(String url, ImageCallback callback, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Call call, ImageLoader.ImageCache cache) {
        this.url = url;
        this.callback = callback;

        this.config = decodeConfig;
        this.mMaxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.mScaleType = scaleType;
        this.call = call;
        this.cache = cache;
    }

    /**
     * 是否Gif图片 Url
     * 条件是存在相应类和连接后缀
     *
     * @param url url
     * @return 是或否
     */
    final boolean isGifUrl(String url) {
        // True only when the GIF library class can be loaded and the URL contains ".gif" or ".GIF"
        // anywhere. For example "x.gif?w=1" is true, while ".Gif" is false.
        boolean flag = false;
        try {
            Class.forName("pl.droidsonroids.gif.GifDrawable");
            if (url.contains(".gif") || url.contains(".GIF")) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    private Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;

        /**
         * If we have to resize this image, first get the natural bounds.
         */
        int actualWidth = 0;
        int actualHeight = 0;
        // A limit of 0x0 means no limit, so the image is decoded at full size.
        if (mMaxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // Decode to get width and height 仅仅获取边界
            decodeOptions.inJustDecodeBounds = true;

            //BitmapFactory.decodeByteArray 主要是分别传入 InputStream和byte[]数据的解析 返回Bitmap，此处decodeBitmap返回的为null
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            actualWidth = decodeOptions.outWidth;
            actualHeight = decodeOptions.outHeight;


            //根据实际宽高 决定最后展示的宽高
            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = computeScaledDimension(mMaxWidth, maxHeight, actualWidth, actualHeight, mScaleType);
            // Swapping the arguments computes the height with the same rule. Example: a 400x200
            // image fit into 100x100 gives 100x50.
            int desiredHeight = computeScaledDimension(maxHeight, mMaxWidth, actualHeight, actualWidth, mScaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;

            // Sampling cuts memory during the decode. The exact size is reached by the scale
            // below.
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);

            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                // The larger temporary bitmap is recycled once the scaled copy exists.
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }
        return bitmap;
    }

    /**
     * 开始执行
     */
    public void execute() {
        Runnable task = new ImageRequestTask(this);
        ThreadPools.get().execute(task);
    }


    /**
     * An OutOfMemoryError gives null, which the task reports as "parse bitmap fail", instead of
     * ending the thread.
     */
    protected Bitmap decodeBitmapSafe(byte[] data) {
        synchronized (lock) {
            try {
                Bitmap decodeByteArray = decodeBitmap(data);
                return decodeByteArray;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Returns the scaled request dimension based on the given target request.
     * Maintains aspect ratio if required (defaults to no if either request is 0).
     */
    private static int computeScaledDimension(int requestedWidthOrHeight, int requestedSecondaryDimension,
                                              int actualPrimaryDimension, int actualSecondaryDimension, ImageView.ScaleType scaleType) {
        // If no dominant value at all, just return the actual.
        if ((requestedWidthOrHeight == 0) && (requestedSecondaryDimension == 0)) {
            return actualPrimaryDimension;
        }

        // If ScaleType.FIT_XY fill the entire rectangle.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (requestedWidthOrHeight == 0) {
                return actualPrimaryDimension;
            }
            return requestedWidthOrHeight;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (requestedWidthOrHeight == 0) {
            // Primary unset: follows the secondary's ratio. Example: width 100 for a 400x200 image
            // gives height 200*(100/400)=50.
            double ratio = (double) requestedSecondaryDimension / (double) actualSecondaryDimension;
            return (int) (actualPrimaryDimension * ratio);
        }

        if (requestedSecondaryDimension == 0) {
            return requestedWidthOrHeight;
        }

        double ratio = (double) actualSecondaryDimension / (double) actualPrimaryDimension;
        int resized = requestedWidthOrHeight;

        // If ScaleType.CENTER_CROP fill the rectangle in the smaller resulting dimension
        // and cut the excess from the bigger resulting dimension.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // CENTER_CROP covers the box. Example: a 400x200 image in 100x100 gives width
            // 100/0.5=200, and the image is cut later.
            if ((resized * ratio) < requestedSecondaryDimension) {
                resized = (int) (requestedSecondaryDimension / ratio);
            }
            return resized;
        }

        // Otherwise, resize to fit the requested values.
        if ((resized * ratio) > requestedSecondaryDimension) {
            resized = (int) (requestedSecondaryDimension / ratio);
        }
        return resized;
    }

    /**
     * Returns the largest power-of-two divisor for use in downscaling a bitmap that will not result in the scaling past the
     * desired dimensions.
     *
     * @param actualWidth Actual width of the bitmap
     * @param actualHeight Actual height of the bitmap
     * @param desiredWidth Desired width of the bitmap
     * @param desiredHeight Desired height of the bitmap
     */
    static int computeSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // scaleDown 计算实际宽高和展示宽高的比例较小值
        double scaleDown = Math.min((double) actualWidth / desiredWidth, (double) actualHeight / desiredHeight);

        float n = 1.0f;
        // Largest power of two not above the smaller ratio. Example: 400x200 to 100x50 gives
        // min(4,4)=4, so 4. 300x200 to 100x50 gives min(3,4)=3, so 2.
        while ((n * 2) <= scaleDown) {
            n *= 2;
        }
        return (int) n;
    }
}
