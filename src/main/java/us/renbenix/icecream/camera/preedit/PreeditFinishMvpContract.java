package us.renbenix.icecream.camera.preedit;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.share.core.ShareSite;

/**
 * The result page shown once a picture is saved: the fragment shows, the presenter follows the
 * save, shares the picture, loads the page's ads and runs the rate guide.
 */
public interface PreeditFinishMvpContract {

    interface View {
        void setPresenter(Presenter presenter);

        boolean isShowing();

        void show();

        void hide();

        void showShareMsg(ShareSite shareSite, boolean isSuccess, boolean hasShareApp);

        void gotoAlbumToGetImage(String effectCategory, String effectItem);

        Context getActivityContext();

        /**
         * @param state 1 failed, 2 saving, 3 saved
         */
        void setSaveAlbumString(int textResId, int state);

        void changeViewMode(boolean isShowAdv);

        void showRateGuideFeedbackTip();

        void showRateGuideBtn();

        void hideRateGuideBtn(boolean animate, Animator.AnimatorListener listener);

        void showAdv(IAdvData data);

        boolean isForceShowAdv();

        void showFeedbackView();

        void showShareFriendTip();
    }

    interface Presenter {
        void back();

        void pickPictureFromGalleryToPreEdit(Context context, Uri uri, String effectCategory, String effectItem);

        void share(Context context, ShareSite shareSite, String tag);

        void showWithData(PictureInfo pictureInfo, PictureProcessRequest request);

        void updateSaveStatus();

        void updateBottomStatus(Activity activity);

        void onAppWallShowed();

        void preloadAppWall();

        void gotoAppWall(Context context);

        void startRateGuide(Context context);

        void releaseRateGuide(boolean isShowRateBtn);

        void feedbackException(Context context);
    }
}
