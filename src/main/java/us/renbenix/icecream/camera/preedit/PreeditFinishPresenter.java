package us.renbenix.icecream.camera.preedit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import us.renbenix.common.Preconditions;
import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.log.L;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.camera.feedback.FeedbackDialogFragment;
import us.renbenix.icecream.camera.rate.RateGuideHelper;
import us.renbenix.icecream.camera.rate.ShareFriendGuideHelper;
import us.renbenix.icecream.process.PictureProcessRequest;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;
import us.renbenix.share.core.ShareSite;

/**
 * Drives the result page: it follows the save of the picture until it is done, shares the saved
 * file, loads the page's ads, runs the rate guide and goes back to the camera or, for a picked
 * picture, to the preview.
 */
public class PreeditFinishPresenter implements PreeditFinishMvpContract.Presenter {

    private static final long SAVE_STATUS_INTERVAL = 300;

    @NonNull
    private final PreeditFinishMvpContract.View mView;
    @NonNull
    private final IEventPoster mEventPoster;
    private final IAdvProvider mTopAdvProvider;
    private final IAdvProvider mBottomAdvProvider;
    @Nullable
    private final IAdvProvider mAppWallAdvProvider;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PictureInfo mPictureInfo;
    private PictureProcessRequest mRequest;
    private RateGuideHelper mRateGuideHelper;

    private final Runnable mUpdateSaveStatus = new Runnable() {
        @Override
        public void run() {
            updateSaveStatus();
        }
    };

    private final IAdvLoadListener mAdvLoadListener = new IAdvLoadListener() {
        @Override
        public void onAdLoaded(IAdvData advData) {
            // shown on the next turn of the main loop, after the page has placed its own card: an
            // ad at hand (preloaded) answers at once and would otherwise land under the card
            mHandler.post(() -> mView.showAdv(advData));
        }

        @Override
        public void onAdClicked(IAdvData advData) {
        }

        @Override
        public void onError(IAdvError advError) {
        }
    };

    public PreeditFinishPresenter(@NonNull PreeditFinishMvpContract.View view, @NonNull IEventPoster eventPoster,
                                  IAdvProvider topAdvProvider, IAdvProvider bottomAdvProvider,
                                  @Nullable IAdvProvider appWallAdvProvider) {
        mView = Preconditions.checkNotNull(view);
        mEventPoster = Preconditions.checkNotNull(eventPoster);
        mTopAdvProvider = topAdvProvider;
        mBottomAdvProvider = bottomAdvProvider;
        mAppWallAdvProvider = appWallAdvProvider;
        mView.setPresenter(this);
    }

    @Override
    public void showWithData(PictureInfo pictureInfo, PictureProcessRequest request) {
        mPictureInfo = pictureInfo;
        mRequest = request;
        mView.show();
    }

    /**
     * Shows where the save stands and looks again every 300 ms while it is still under way.
     */
    @Override
    public void updateSaveStatus() {
        mHandler.removeCallbacks(mUpdateSaveStatus);
        if (mRequest == null) {
            return;
        }
        switch (mRequest.getProcessState()) {
            case success:
                mView.setSaveAlbumString(R.string.save_status_saved, 3);
                break;
            case fail:
                mView.setSaveAlbumString(R.string.save_status_failed, 1);
                mView.showFeedbackView();
                break;
            default:
                mView.setSaveAlbumString(R.string.save_status_saving, 2);
                if (mView.isShowing()) {
                    mHandler.postDelayed(mUpdateSaveStatus, SAVE_STATUS_INTERVAL);
                }
                break;
        }
    }

    /**
     * The ads show for users who are no VIP, where the page asks for them or the phone has room for
     * them; the rate button shows while the rate guide still wants it.
     */
    @Override
    public void updateBottomStatus(Activity activity) {
        boolean showAdv = !FilterVipManager.isFilterVip(activity)
                && (mView.isForceShowAdv() || ApiAdapter.isRichPhone());
        mView.changeViewMode(showAdv);
        if (showAdv) {
            mTopAdvProvider.load(mAdvLoadListener);
            mBottomAdvProvider.load(mAdvLoadListener);
        }
        if (RateGuideHelper.isShowRateBtn()) {
            mView.showRateGuideBtn();
        } else if (ShareFriendGuideHelper.isShowShareFriendDialog()) {
            mView.showShareFriendTip();
        } else {
            mView.hideRateGuideBtn(false, null);
        }
    }

    @Override
    public void back() {
        mHandler.removeCallbacks(mUpdateSaveStatus);
        mView.hide();
        mEventPoster.post(new CameraEventContract.ShowCameraEvent());
    }

    @Override
    public void pickPictureFromGalleryToPreEdit(Context context, Uri uri, String effectCategory, String effectItem) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            L.w(e);
        }
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(),
                new PictureSize(options.outWidth, options.outHeight), ClipInfo.NONE_CLIP)
                .setEffectKey(effectCategory, effectItem)
                .setMimeType(resolver.getType(uri));
        mEventPoster.post(new PicturePreviewEventContract.ShowPicturePreviewEvent(info, false, uri, null));
    }

    /**
     * Sends the saved picture to the app behind the share site (and tag), or lets the user choose
     * for OTHER without a tag.
     */
    @Override
    public void share(Context context, ShareSite shareSite, String tag) {
        if (mPictureInfo == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(mPictureInfo.getSavePath()));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mPictureInfo.getMimeType() != null ? mPictureInfo.getMimeType() : "image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String packageName = sharePackage(shareSite, tag);
        Intent intent = send;
        if (packageName == null) {
            intent = Intent.createChooser(send, null);
        } else {
            send.setPackage(packageName);
            if (context.getPackageManager().resolveActivity(send, 0) == null) {
                mView.showShareMsg(shareSite, false, false);
                return;
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mView.showShareMsg(shareSite, false, true);
        }
    }

    /**
     * The app behind a share site, or behind one of the result page's SHARE_TAG_* tags; null lets
     * the user choose.
     */
    private static String sharePackage(ShareSite shareSite, String tag) {
        if (tag != null) {
            switch (tag) {
                case "SHARE_TAG_BLUETOOTH":
                    return "com.android.bluetooth";
                case "SHARE_TAG_SHAREIT":
                    return "com.lenovo.anyshare.gps";
                case "SHARE_TAG_WHATSAPP":
                    return "com.whatsapp";
                case "SHARE_TAG_LINE":
                    return "jp.naver.line.android";
                case "SHARE_TAG_FACEBOOK_MESSENGER":
                    return "com.facebook.orca";
                case "SHARE_TAG_FACEBOOK_LITE":
                    return "com.facebook.lite";
                default:
                    break;
            }
        }
        switch (shareSite) {
            case FACEBOOK:
                return "com.facebook.katana";
            case INSTAGRAM:
                return "com.instagram.android";
            case QQ:
                return "com.tencent.mobileqq";
            case QZONE:
                return "com.qzone";
            case WECHAT_FRIENDS:
            case WECHAT_MOMENTS:
                return "com.tencent.mm";
            case SINAWEIBO:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    /**
     * The app wall is the ad unit behind the page's "more" button; without one nothing happens.
     */
    @Override
    public void preloadAppWall() {
        if (mAppWallAdvProvider != null) {
            mAppWallAdvProvider.preload();
        }
    }

    @Override
    public void onAppWallShowed() {
        preloadAppWall();
    }

    @Override
    public void gotoAppWall(Context context) {
        if (mAppWallAdvProvider != null) {
            mAppWallAdvProvider.load(mAdvLoadListener);
        }
    }

    @Override
    public void startRateGuide(Context context) {
        if (mRateGuideHelper == null) {
            mRateGuideHelper = new RateGuideHelper(context);
            mRateGuideHelper.setOnRateGuideEndListener(new RateGuideHelper.OnRateGuideEndListener() {
                @Override
                public void onRateGuideEnd(boolean completed) {
                    if (completed) {
                        mView.showRateGuideFeedbackTip();
                    }
                }
            });
        }
        mRateGuideHelper.start();
    }

    /**
     * Counts this visit of the page for the rate guide: a guide the user answered ends it for good.
     */
    @Override
    public void releaseRateGuide(boolean isShowRateBtn) {
        boolean interacted = mRateGuideHelper != null && mRateGuideHelper.isHasBeenInteractive();
        RateGuideHelper.markEnterRatePage(isShowRateBtn, interacted);
        if (mRateGuideHelper != null) {
            mRateGuideHelper.release();
            mRateGuideHelper = null;
        }
    }

    @Override
    public void feedbackException(Context context) {
        new FeedbackDialogFragment().show(((FragmentActivity) context).getSupportFragmentManager(), "FeedbackDialogFragment");
    }
}
