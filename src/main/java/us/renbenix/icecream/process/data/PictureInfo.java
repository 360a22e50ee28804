/*
 * Describes one captured picture and how it should be processed and saved: size, clip,
 * orientations, flip, effect, mime type, watermark, insta settings and blur. Instances come from
 * create, which takes the save path from storage by taken time; from the fake factories, which
 * fill placeholder capture data around an effect key; or from unPack, which rebuilds one from a
 * stored PictureProcessInfo row. Setters return this, so they can be chained, and clone uses that
 * chain to copy an instance.
 */
package us.renbenix.icecream.process.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import us.renbenix.common.Preconditions;
import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.util.StorageUtils;

public class PictureInfo {

    public static final float WATER_MARK_RATE = 0.165f;
    public static final float WATER_MARK_BORDER = 0.02f;

    private long takenTime;
    @NonNull private String savePath;
    @NonNull private PictureSize pictureSize;
    @NonNull private ClipInfo clip;
    private int orientation;
    private int sensorOrientation;
    private boolean isHorizontalFlip;
    private int effectFilterStrength;
    private int effectSkinSoftenStrength;
    private String effectKey;
    private String effectCategoryKey;
    private String mimeType;
    private boolean isTakenFromFrontCamera;
    private String waterMarkPath;
    private int instaColor;
    private boolean instaSize;
    private boolean isBlur;

    /**
     * Size, save path and clip must not be null, or checkNotNull rejects them. The mime type
     * starts as image/jpeg, so a new instance is not a png until setMimeType changes it.
     */
    private PictureInfo(long takenTime, @NonNull PictureSize pictureSize, @NonNull String savePath,
            @NonNull ClipInfo clip) {
        this.takenTime = takenTime;
        this.pictureSize = Preconditions.checkNotNull(pictureSize);
        this.savePath = Preconditions.checkNotNull(savePath);
        this.clip = Preconditions.checkNotNull(clip);
        this.mimeType = "image/jpeg";
    }

    /**
     * Builds a new PictureSize but shares the same ClipInfo and string references. setEffectKey
     * takes the category key first.
     */
    @Override
    public PictureInfo clone() {
        return new PictureInfo(takenTime, new PictureSize(pictureSize.getWidth(),
                pictureSize.getHeight()), savePath, clip)
                .setOrientation(orientation)
                .setSensorOrientation(sensorOrientation)
                .setHorizontalFlip(isHorizontalFlip)
                .setEffectFilterStrength(effectFilterStrength)
                .setMimeType(mimeType)
                .setTakenFromFrontCamera(isTakenFromFrontCamera)
                .setWaterMarkPath(waterMarkPath)
                .setInstaSize(instaSize)
                .setInstaColor(instaColor)
                .setIsBlur(isBlur)
                .setEffectKey(effectCategoryKey, effectKey);
    }

    public static PictureInfo create(long takenTime, PictureSize pictureSize, ClipInfo clip) {
        // The save path depends only on the taken time, as resolved by StorageUtils.
        final String savePath = StorageUtils.getInstance().getPictureSavePath(takenTime);
        return new PictureInfo(takenTime, pictureSize, savePath, clip);
    }

    /**
     * Placeholder capture data, with time 0, a 0x0 size and NONE_CLIP, so only the effect key is
     * meaningful.
     */
    public static PictureInfo createFakeForEffect(String effectKey) {
        return new PictureInfo(0, new PictureSize(0, 0), "", ClipInfo.NONE_CLIP)
                .setEffectKey("", effectKey);
    }

    /**
     * Same as the one-argument form, but with a caller-supplied save path.
     */
    public static PictureInfo createFakeForEffect(String effectKey, String defaultSavePath) {
        return new PictureInfo(0, new PictureSize(0, 0), defaultSavePath, ClipInfo.NONE_CLIP)
                .setEffectKey("", effectKey);
    }

    /**
     * Restores only the fields the row stores. Effect category, watermark, insta settings, blur
     * and the front-camera flag keep their defaults, and a row with a null save path fails the
     * constructor's check.
     */
    public static PictureInfo unPack(PictureProcessInfo db) {
        PictureInfo info = new PictureInfo(db.takenTime, new PictureSize(db.width, db.height),
                db.savePath, new ClipInfo(db.topClip, db.bottomClip));
        info.orientation = db.orientation;
        info.effectKey = db.effectKey;
        info.isHorizontalFlip = db.isHorizontalFlip;
        info.sensorOrientation = db.sensorOrientation;
        info.effectFilterStrength = db.effectFilterStrength;
        info.mimeType = db.mimeType;
        return info;
    }

    public PictureInfo setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public PictureInfo setEffectKey(String effectCategoryKey, String effectKey) {
        this.effectCategoryKey = effectCategoryKey;
        this.effectKey = effectKey;
        return this;
    }

    public PictureInfo setHorizontalFlip(boolean horizontalFlip) {
        isHorizontalFlip = horizontalFlip;
        return this;
    }

    public PictureInfo setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public PictureInfo setSensorOrientation(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
        return this;
    }

    public PictureInfo setEffectFilterStrength(int effectFilterStrength) {
        this.effectFilterStrength = effectFilterStrength;
        return this;
    }

    public PictureInfo setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public PictureInfo setTakenFromFrontCamera(boolean takenFromFrontCamera) {
        isTakenFromFrontCamera = takenFromFrontCamera;
        return this;
    }

    public PictureInfo setIsBlur(boolean isBlur) {
        this.isBlur = isBlur;
        return this;
    }

    public boolean isTakenFromFrontCamera() {
        return isTakenFromFrontCamera;
    }


    @NonNull
    public ClipInfo getClip() {
        return clip;
    }

    public String getEffectKey() {
        return effectKey;
    }

    public String getEffectCategoryKey() {
        return effectCategoryKey;
    }

    public int getEffectFilterStrength() {
        return effectFilterStrength;
    }

    public boolean hasEffect() {
        // True when effectKey is neither null nor empty.
        return !TextUtils.isEmpty(effectKey);
    }

    @NonNull
    public String getSavePath() {
        return savePath;
    }

    public long getTakenTime() {
        return takenTime;
    }

    @NonNull
    public PictureSize getPictureSize() {
        return pictureSize;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    public boolean isHorizontalFlip() {
        return isHorizontalFlip;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * 是否png格式
     */
    public boolean isPngType() {
        // Compares case-insensitively by lowercasing, so image/PNG counts too; a null mime type
        // gives false.
        return mimeType != null && mimeType.toLowerCase().equals("image/png");
    }

    public String getWaterMarkPath() {
        return waterMarkPath;
    }

    public PictureInfo setWaterMarkPath(String waterMarkPath) {
        this.waterMarkPath = waterMarkPath;
        return this;
    }

    public int getInstaColor() {
        return instaColor;
    }

    public PictureInfo setInstaColor(int instaColor) {
        this.instaColor = instaColor;
        return this;
    }

    public boolean isInstaSize() {
        return instaSize;
    }

    public PictureInfo setInstaSize(boolean instaSize) {
        this.instaSize = instaSize;
        return this;
    }

    public boolean isBlur() {
        return isBlur;
    }
}
