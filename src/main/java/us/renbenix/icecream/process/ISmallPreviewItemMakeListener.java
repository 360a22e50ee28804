/*
 * Callbacks for a batch of effect previews: onItemMake with each written path, makeVipBigPhoto
 * with bitmaps for paid effects, then onSuccess or onFail to end the run.
 */
package us.renbenix.icecream.process;

import android.graphics.Bitmap;

import us.renbenix.effect.EffectItem;

/**
 * Told on the UI thread of each effect preview written by PictureProcessor.makeSmallPreviewAndSave,
 * of each large preview made for a paid effect, and once of the end of the run.
 */
public interface ISmallPreviewItemMakeListener {
    void onItemMake(EffectItem item, String path);

    void onSuccess();

    void onFail();

    void makeVipBigPhoto(Bitmap bitmap, EffectItem item);
}
