/*
 * Declares the event contract whose onEvent receives a request to show the pre-edit finish screen;
 * the event carries the processing request and the resulting picture info.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.annotation.NonNull;

import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventContract;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.data.PictureInfo;

public interface PreeditFinishEventContract extends IEventContract {
    void onEvent(ShowPreeditFinishEvent event);

    class ShowPreeditFinishEvent {
        @NonNull
        PictureProcessRequest pictureProcessRequest;
        @NonNull
        PictureInfo pictureInfo;

        public ShowPreeditFinishEvent(@NonNull PictureProcessRequest pictureProcessRequest, @NonNull PictureInfo pictureInfo) {
            this.pictureProcessRequest = Preconditions.checkNotNull(pictureProcessRequest);
            this.pictureInfo = Preconditions.checkNotNull(pictureInfo);
        }
    }
}
