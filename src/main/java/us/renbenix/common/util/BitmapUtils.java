/*
 * Decodes an image file at full size with BitmapFactory's default options, without sampling.
 */
package us.renbenix.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The image file at path, or null when it cannot be read.
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
