/*
 * Immutable width and height pair whose equals compares both dimensions.
 */
package us.renbenix.icecream.process.data;

/**
 * 相当于Camera类中的Camera.Size
 */
public class PictureSize {
    private final int mWidth;
    private final int mHeight;

    public PictureSize(int width,int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof PictureSize)) {
            return false;
        }
        PictureSize rhs = (PictureSize) o;
        return mWidth == rhs.mWidth && mHeight == rhs.mHeight;
    }

    @Override
    public String toString() {
        // Prints width, x, then height with no spaces; for example 4000 and 3000 give 4000x3000.
        return mWidth + "x" + mHeight;
    }
}
