/*
 * Holds one watermark entry as fixed data plus one mutable flag: the strip adapter draws its two
 * resources, and switchImagePath flips which of its two files getRealImagePath returns.
 */
package us.renbenix.icecream.camera.preedit;

import android.text.TextUtils;

/**
 * One watermark choice: its image file, the black variant of that file, and the built-in
 * resources that stand for it in the strip (bgResource behind imageResource).
 */
public class WaterMark {
    public final String name;
    private final String mImagePath;
    private final String mBlackImagePath;
    public final int bgResource;
    public final int imageResource;
    /**
     * True while the black variant is the one in use.
     */
    public boolean isBlack;

    public WaterMark(String name, String imagePath, String blackImagePath, int bgRes, int imageRes) {
        this.name = name;
        mImagePath = imagePath;
        mBlackImagePath = blackImagePath;
        bgResource = bgRes;
        imageResource = imageRes;
    }

    /**
     * Switches between the white and the black image. A watermark without a black variant (the
     * "none" entry) keeps its image and returns false.
     */
    public boolean switchImagePath() {
        // TextUtils.isEmpty is true for both null and empty, so either kind of black path blocks
        // the flip and leaves isBlack false.
        if (TextUtils.isEmpty(mBlackImagePath)) {
            return false;
        }
        isBlack = !isBlack;
        return true;
    }

    /**
     * The file in use, or "" for the "none" entry.
     */
    public String getRealImagePath() {
        // The choice rests on isBlack alone and is read at each call, so a flip shows up at once.
        return isBlack ? mBlackImagePath : mImagePath;
    }
}
