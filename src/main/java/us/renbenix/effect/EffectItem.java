/*
 * Describes one filter and holds its LUT bitmap. Effects read from disk arrive with the LUT
 * already decoded. Built-in effects keep an asset path, and load() must run before getLut()
 * returns anything for them. Preview images live under the app's files folder, named after the
 * key.
 */
package us.renbenix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One effect: a LUT filter with its strengths, the pack it is sold in, and its preview images.
 */
public class EffectItem {

    private static final String EFFECT_IMG_DIR = "effect_img";

    public final String key;
    /**
     * The pack (category) the effect belongs to; paid effects are checked by it.
     */
    public final String packageKey;
    @StringRes
    public final int nameRes;
    public final boolean liveSupport;

    /**
     * The text returned by toString: the key for built-in effects, the given name for effects read
     * from disk.
     */
    private final String mName;
    @DrawableRes
    private final int mDefImgRes;
    private final String mLutAsset;
    /**
     * Not final because built-in effects fill it in load(). It stays null when there is no asset
     * or decoding fails.
     */
    private Bitmap mLut;
    private final int mEffectStrength;
    private final int mSoftenStrength;

    /**
     * An effect read from disk, its LUT already decoded.
     */
    public EffectItem(String key, String packageKey, String name, Bitmap lut, int effectStrength, int softenStrength) {
        this.key = key;
        this.packageKey = packageKey;
        // Effects read from disk have no string resource. 0 is never a valid resource id, so
        // callers can tell the two kinds apart.
        this.nameRes = 0;
        // Effects read from disk always count as usable in live preview.
        this.liveSupport = true;
        mName = name;
        mDefImgRes = 0;
        mLutAsset = null;
        mLut = lut;
        mEffectStrength = effectStrength;
        mSoftenStrength = softenStrength;
    }

    /**
     * A built-in effect whose LUT is the asset lutAsset, decoded by load().
     */
    public EffectItem(String key, String packageKey, @StringRes int nameRes, @DrawableRes int defImgRes,
                      String lutAsset, boolean liveSupport, int effectStrength, int softenStrength) {
        this.key = key;
        this.packageKey = packageKey;
        this.nameRes = nameRes;
        this.liveSupport = liveSupport;
        mName = key;
        mDefImgRes = defImgRes;
        mLutAsset = lutAsset;
        mEffectStrength = effectStrength;
        mSoftenStrength = softenStrength;
    }

    /**
     * Decodes the LUT from the assets once; an effect without a LUT asset (the original) has none.
     */
    public void load(Context context) {
        // Returns when the LUT is already decoded or there is no asset. A failed decode leaves
        // mLut null, so the next call tries again.
        if (mLut != null || mLutAsset == null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(mLutAsset);
            try {
                mLut = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even if decoding throws.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The LUT the engine applies, once load() has run; null for the original.
     */
    public Bitmap getLut() {
        return mLut;
    }

    public int getEffectStrength() {
        return mEffectStrength;
    }

    @DrawableRes
    public int getDefImgRes() {
        return mDefImgRes;
    }

    /**
     * The small preview of this effect, made on first run.
     */
    public String getImgPath(Context context) {
        // For example, key vsco1 gives files/effect_img/vsco1.jpg. The folder is not created here.
        return new File(new File(context.getFilesDir(), EFFECT_IMG_DIR), key + ".jpg").getPath();
    }

    /**
     * The large preview shown for a paid effect.
     */
    public String getVipBigImgPath(Context context) {
        return new File(new File(context.getFilesDir(), EFFECT_IMG_DIR), key + "_big.jpg").getPath();
    }

    @Override
    public String toString() {
        return mName;
    }
}
