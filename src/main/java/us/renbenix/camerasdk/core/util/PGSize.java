/*
 * A pixel size with public final fields.
 */
package us.renbenix.camerasdk.core.util;

/**
 * A width and height in pixels.
 */
public class PGSize {
    public final int width;
    public final int height;

    public PGSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
