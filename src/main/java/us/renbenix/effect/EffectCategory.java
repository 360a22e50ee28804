/*
 * Groups effect items under one key for the category strip, with a drawable, a name string and an
 * optional cover image file. The new flag is the only state that can change.
 */
package us.renbenix.effect;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import java.util.List;

/**
 * A group of effects shown as one entry of the category strip.
 */
public class EffectCategory {

    public final String key;
    @DrawableRes
    public final int imgRes;
    @StringRes
    public final int nameRes;

    private final List<EffectItem> mEffectItems;
    private final String mCoverImagePath;
    private boolean mIsNew;

    /**
     * @param coverImagePath an image file shown instead of imgRes, or null
     */
    public EffectCategory(String key, @DrawableRes int imgRes, @StringRes int nameRes, List<EffectItem> effectItems,
                          String coverImagePath, boolean isNew) {
        this.key = key;
        this.imgRes = imgRes;
        this.nameRes = nameRes;
        // Held as passed, so the caller's list and this category share one list.
        mEffectItems = effectItems;
        mCoverImagePath = coverImagePath;
        mIsNew = isNew;
    }

    public List<EffectItem> getEffectItems() {
        return mEffectItems;
    }

    public String getCoverImagePath() {
        return mCoverImagePath;
    }

    public boolean isNew() {
        return mIsNew;
    }

    /**
     * Changes only this object. Persisting the choice in TinyPref is left to the caller.
     */
    public void setIsNew(boolean isNew) {
        mIsNew = isNew;
    }
}
