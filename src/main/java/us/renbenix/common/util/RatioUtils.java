/*
 * Compares a width-to-height ratio with a target within an absolute 0.02, and accepts the portrait
 * inverse as well.
 */
package us.renbenix.common.util;

/**
 * Aspect-ratio tests; a ratio and its inverse count alike.
 */
public final class RatioUtils {

    private static final float TOLERANCE = 0.02f;

    private RatioUtils() {
    }

    public static boolean is4b3(float ratio) {
        return is(ratio, 4f / 3f);
    }

    public static boolean is1b1(float ratio) {
        return is(ratio, 1f);
    }

    private static boolean is(float ratio, float expected) {
        // For example, 0.75 passes is4b3 through the inverse test, because 1 / (4/3) is 0.75.
        return Math.abs(ratio - expected) < TOLERANCE || Math.abs(ratio - 1f / expected) < TOLERANCE;
    }
}
