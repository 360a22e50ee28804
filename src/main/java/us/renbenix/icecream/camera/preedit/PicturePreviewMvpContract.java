package us.renbenix.icecream.camera.preedit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.lite.adv.data.IAdvData;

/**
 * The preview/edit screen: the fragment shows, the presenter edits and saves the picture.
 */
public interface PicturePreviewMvpContract {

    interface View {
        void setPresenter(Presenter presenter);

        boolean isShowing();

        void show(Bitmap previewBm, boolean skinModeOn);

        void hide();

        void setPreviewSize(boolean clipTop, int previewWidth, int previewHeight);

        void setInstaSize(boolean show, int color);

        void setEffectList(List<EffectCategory> categoryList, EffectCategory category, EffectItem item);

        void setWaterMarkList(List<WaterMark> list);

        void setWaterMark(WaterMark waterMark);

        void toggleWaterMark();

        void setIntentResult(Intent intent);

        void setBlurImage(Bitmap bitmap);

        void statisticsFrom(boolean fromGallery, boolean fromFrontCam);

        Context getActivityContext();

        void setPreviewBm(Bitmap bm);

        void setOrgBm(Bitmap bm);

        void setEffectStrengthSeekBarProgress(int progress);

        void setEffectViewStrength(float alpha);

        void fadeOutMask();

        void showEffectStrengthSeekBar();

        void hideEffectStrengthSeekBar();

        void setUserVisible(boolean visible);

        void showAdv(IAdvData data);
    }

    interface Presenter {
        /**
         * @return true when the effect changed
         */
        boolean changeEffect(EffectCategory category, EffectItem item);

        void changeEffectStrength(EffectItem item, int strength);

        void changeSkinSoftenStrength(int strength);

        void changeWaterMark(WaterMark waterMark);

        void discard();

        void handleCaptureIntent(ContentResolver resolver, Intent intent);

        void release();

        void save();

        void setInstaSize(boolean show, int color);

        void setLastSnapFrameBitmap(Bitmap bitmap, boolean skinModeOn, boolean hasTopMask, String effectCategoryKey, String effectKey);

        void showWithData(PictureInfo pictureInfo, boolean skinModeOn, byte[] data, boolean isFrontCamera, Uri uri, String filePathFromUri);
    }
}
