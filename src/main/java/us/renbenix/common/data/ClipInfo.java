/*
 * An immutable pair of top and bottom clip fractions; the values are not range-checked.
 */
package us.renbenix.common.data;

/**
 * The share of a picture cut away at its top and bottom (0 to 1 of its height).
 */
public class ClipInfo {

    /**
     * A shared instance for a picture that keeps its full height.
     */
    public static final ClipInfo NONE_CLIP = new ClipInfo(0f, 0f);

    private final float topClip;
    private final float bottomClip;

    public ClipInfo(float topClip, float bottomClip) {
        this.topClip = topClip;
        this.bottomClip = bottomClip;
    }

    public float getTopClip() {
        return topClip;
    }

    public float getBottomClip() {
        return bottomClip;
    }
}
