/*
 * Declares the preview events a subscriber must handle through three onEvent overloads, together
 * with their payload classes. ShowPicturePreviewEvent carries either captured image bytes with a
 * front-camera flag or a content Uri with an optional resolved file path, depending on which
 * constructor is used. HidePicturePreviewEvent carries nothing, and SnapLastFrameEvent carries a
 * bitmap frame with its mode flags and effect keys.
 */
package us.renbenix.icecream.camera.preedit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventContract;
import us.renbenix.icecream.process.data.PictureInfo;

public interface PicturePreviewEventContract extends IEventContract {
    void onEvent(ShowPicturePreviewEvent event);
    void onEvent(HidePicturePreviewEvent event);
    void onEvent(SnapLastFrameEvent event);

    class ShowPicturePreviewEvent {
        @NonNull
        PictureInfo pictureInfo;
        byte[] data;
        Uri uri;
        boolean isFrontCamera;
        /**
         * Defaults to true, but both constructors overwrite it with their argument.
         */
        boolean skinModeOn = true;
        String filePathFromUri;

        /**
         * Byte-array form: uri and filePathFromUri stay null, and pictureInfo and data go through
         * Preconditions.checkNotNull.
         */
        public ShowPicturePreviewEvent(@NonNull PictureInfo pictureInfo, boolean skinModeOn, @NonNull byte[] data, boolean isFrontCamera) {
            this.pictureInfo = Preconditions.checkNotNull(pictureInfo);
            this.skinModeOn = skinModeOn;
            this.data = Preconditions.checkNotNull(data);
            this.isFrontCamera = isFrontCamera;
        }

        /**
         * Uri form: data stays null and isFrontCamera keeps false; filePathFromUri is taken as
         * given.
         */
        public ShowPicturePreviewEvent(@NonNull PictureInfo pictureInfo, boolean skinModeOn, @NonNull Uri uri, String filePathFromUri) {
            this.pictureInfo = Preconditions.checkNotNull(pictureInfo);
            this.skinModeOn = skinModeOn;
            this.uri = Preconditions.checkNotNull(uri);
            this.filePathFromUri = filePathFromUri;
        }
    }

    /**
     * Signal-only event with no fields.
     */
    class HidePicturePreviewEvent {

    }

    class SnapLastFrameEvent {
        Bitmap snapFrameBitmap;
        boolean skinModeOn;
        boolean hasTopMask;
        String effectCategoryKey;
        String effectKey;

        /**
         * Stores its arguments as given, without null checks.
         */
        public SnapLastFrameEvent(Bitmap snapFrameBitmap, boolean skinModeOn, boolean hasTopMask, String effectCategoryKey, String effectKey) {
            this.snapFrameBitmap = snapFrameBitmap;
            this.skinModeOn = skinModeOn;
            this.hasTopMask = hasTopMask;
            this.effectCategoryKey = effectCategoryKey;
            this.effectKey = effectKey;
        }
    }
}
