/*
 * Implements the settings presenter: it reads camera, storage, watermark and ad settings into the
 * view, and for each toggle flips the stored value and shows the new value it returns. The
 * constructor registers itself on the view with setPresenter, so the view must be created first
 * and holds its presenter before building its layout. back posts ReloadCameraSettingEvent so
 * listeners reload camera settings, then hides the view.
 */
package us.renbenix.icecream.camera.settings;

import android.content.Context;
import android.support.annotation.NonNull;

import us.renbenix.camera.CameraHelper;
import us.renbenix.common.Preconditions;
import us.renbenix.common.event.IEventPoster;
import us.renbenix.common.util.SchemeUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.camera.CameraPersistence;
import us.renbenix.icecream.camera.feedback.FeedbackHelper;
import us.renbenix.icecream.camera.preedit.WaterMarkManager;
import us.renbenix.icecream.camera.ui.MoreSettingView;
import us.renbenix.lite.adv.interstitial.AdvController;

public class SettingPresenter implements SettingMvpContract.Presenter {

    @NonNull
    private final CameraPersistence mCameraPersis;
    @NonNull
    SettingMvpContract.View mSettingView;
    @NonNull
    private final IEventPoster mEventPoster;

    public SettingPresenter(@NonNull CameraPersistence cameraPersistence, @NonNull SettingMvpContract.View view, @NonNull IEventPoster eventPoster) {
        mCameraPersis = Preconditions.checkNotNull(cameraPersistence);
        mSettingView = Preconditions.checkNotNull(view);
        mEventPoster = Preconditions.checkNotNull(eventPoster);
        mSettingView.setPresenter(this);
    }

    @Override
    public void initMoreSettingView() {
        // The front-camera mirror option is hidden when the device reports one camera or none.
        if (CameraHelper.getCameraNumber() <= 1) {
            mSettingView.setMoreSettingVisibility(MoreSettingView.Item.mirror, false);
        }

        //充电加锁广告类型为0时隐藏
        if (AdvController.getInstance().getLockNativeAdType() == 0) {
            mSettingView.setMoreSettingVisibility(MoreSettingView.Item.charginglock, false);
        }
        // Values are pushed for every item, including items hidden above.
        mSettingView.setMoreSettingValue(MoreSettingView.Item.mirror, mCameraPersis.isFrontCameraMirror());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.sound, mCameraPersis.isShutterSoundEnable());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.live, mCameraPersis.isLivePreview());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.saveDir, StorageUtils.getInstance().getPictureSaveDir());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.watermark, WaterMarkManager.isWatermarkEnable());
        mSettingView.setMoreSettingValue(MoreSettingView.Item.charginglock, mCameraPersis.isChargingLockEnable());
    }

    @Override
    public void switchAutoMirror() {
        // The switch call returns the new state, which is shown directly with no second read of
        // storage.
        boolean isMirror = mCameraPersis.switchFrontCameraMirror();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.mirror,
                isMirror);
    }

    @Override
    public void switchLivePreview() {
        // Like the other toggles, the persistence object both flips and returns the new
        // live-preview state.
        boolean isLivePreview = mCameraPersis.switchLivePreview();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.live, isLivePreview);
    }

    @Override
    public void switchShutterSound() {
        boolean isEnable = mCameraPersis.switchShutterSoundEnable();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.sound, isEnable);
    }

    @Override
    public void switchWatermark() {
        // Watermark state lives in WaterMarkManager's static store, not in CameraPersistence.
        boolean isEnable = WaterMarkManager.switchWatermarkEnable();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.watermark, isEnable);
    }

    @Override
    public void switchChargingLock() {
        boolean isEnable = mCameraPersis.switchChargingLockEnable();
        mSettingView.setMoreSettingValue(MoreSettingView.Item.charginglock, isEnable);
    }

    @Override
    public void feedbackEmail(Context context) {
        FeedbackHelper.feedback(context, null, null);
    }

    @Override
    public void feedbackStore(Context context) {
        // Store feedback goes through the market scheme helper, while email feedback goes through
        // FeedbackHelper.
        SchemeUtils.gotoMarketLite(context);
    }

    @Override
    public void back() {
        // The reload event is posted before hide so subscribers see it while the settings screen
        // is still attached; hide then removes the fragment.
        mEventPoster.post(new CameraEventContract.ReloadCameraSettingEvent());
        mSettingView.hide();
    }
}
