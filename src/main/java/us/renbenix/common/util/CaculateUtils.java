/*
 * Clamps an int into the range min to max, with both ends included.
 */
package us.renbenix.common.util;

public final class CaculateUtils {

    private CaculateUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
