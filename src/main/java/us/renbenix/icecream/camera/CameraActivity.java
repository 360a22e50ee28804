/*
 * Hosts the camera screen: on creation it shows either a guide fragment or the camera fragment,
 * connects presenters to fragments, and starts the shared picture-processing pipeline, which is
 * bound on resume, unbound on pause and stopped only when the activity really finishes. Events
 * sent through post() first make sure the fragment they target exists, then are delivered, one
 * handler turn later if that fragment had to be created. A delayed message on the UI handler,
 * re-armed on resume and on every user interaction and cancelled on pause, opens the screen saver
 * after 90 seconds without input. A volume key down goes to the first visible fragment that
 * consumes it, and the matching key up goes to that same fragment.
 */
package us.renbenix.icecream.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.badoo.mobile.util.WeakHandler;

import java.util.List;

import us.renbenix.advsdk.iinterface.ISdkRegisterListener;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.camera.CameraHelper;
import us.renbenix.common.ActivityUtils;
import us.renbenix.common.IOnKeyEventListener;
import us.renbenix.common.debug.DebugHelper;
import us.renbenix.common.log.L;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectShowManager;
import us.renbenix.icecream.BuildProvider;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.Permissions;
import us.renbenix.icecream.R;
import us.renbenix.icecream.ShortcutManager;
import us.renbenix.icecream.UserType;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.camera.guide.AbsGuideFragment;
import us.renbenix.icecream.camera.preedit.AbsPreeditFinishFragment;
import us.renbenix.icecream.camera.preedit.PicturePreviewEventContract;
import us.renbenix.icecream.camera.preedit.PicturePreviewFragment;
import us.renbenix.icecream.camera.preedit.PicturePreviewPresenter;
import us.renbenix.icecream.camera.preedit.PreeditFinishEventContract;
import us.renbenix.icecream.camera.preedit.PreeditFinishPresenter;
import us.renbenix.icecream.camera.screensaver.ScreenSaverActivity;
import us.renbenix.icecream.camera.settings.SettingEventContract;
import us.renbenix.icecream.camera.settings.SettingFragment;
import us.renbenix.icecream.camera.settings.SettingPresenter;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.statistics.BDEvent;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.iinterface.IAdvProvider;
import us.renbenix.lite.adv.interstitial.AdvController;
import us.renbenix.lite.adv.interstitial.InterstitialManager;
import us.renbenix.lite.adv.manager.AdvPGManager;
import us.renbenix.pay.PGPayApi;
import us.renbenix.pay.account.VipPayManager;
import us.renbenix.pay.googlepay.Inventory;
import us.renbenix.version.update.VersionUpdateManager;

public class CameraActivity extends AbstractEventPosterActivity implements ISdkRegisterListener {
    /**
     * Message code for the inactivity timeout; the handler callback returns false for any other
     * code, leaving those messages unhandled.
     */
    private static final int MSG_ON_UERACTION = 0x10;
    /**
     * Inactivity delay in milliseconds: 90 * 1000 = 90000, so the screen saver opens after 90
     * seconds with no touch or key input.
     */
    public static final int NO_ACTION_TIME = 90 * 1000;

    /**
     * Also carries the one-turn delay that post() applies to events whose fragment it has just
     * created.
     */
    private WeakHandler mUiHandler;//进入屏保时使用


    /**
     * Set in onKeyDown when a fragment consumes a volume key down, and read and cleared in
     * onKeyUp; null when no key up is pending for a fragment.
     */
    private IOnKeyEventListener mDownDispatchKeyEventListener;// 音量键事件分发Fragment

    /**
     * Both result page providers are created once in onCreate, shared by every
     * PreeditFinishPresenter built here, and preloaded when a preview is about to show.
     */
    private IAdvProvider mResultPageTopAdvProvider;
    private IAdvProvider mResultPageBottomAdvProvider;

    /**
     * One instance per activity; its lifecycle calls and activity results are forwarded from here,
     * and the same instance is handed to the camera and preview fragments.
     */
    private VipPayManager mVipPayManager = new VipPayManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("release".equals("debug")) {
            BuildProvider buildProvider = new BuildProvider();
            setContentView(buildProvider.provideScalpelView(this));
        } else {
            setContentView(R.layout.activity_camera);
        }

        if (ICApplication.getRefWatcher() != null) {//leakC
            ICApplication.getRefWatcher().watch(this);
        }

        AdvPGManager.getInstance().dauStatistic(this, 0);

        // The callback reacts only to the inactivity message, so removing and re-sending that
        // message in recordUserAction restarts the countdown.
        mUiHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what != MSG_ON_UERACTION) {
                    return false;
                }
                launchScreenSaverActivity();
                return true;
            }
        });

        mResultPageTopAdvProvider = AdvController.getInstance().createResultPageTopAdvProvider(ICApplication.getAppContext());
        mResultPageBottomAdvProvider = AdvController.getInstance().createResultPageBottomAdvProvider(ICApplication.getAppContext());

        // New users, and anyone for whom permissions, prepared effect resources or camera
        // initialisation are missing, get the guide fragment; both guide paths clear
        // sShowInterstitial, so post() shows no interstitial with the preview. CameraHelper.init()
        // only runs once the two earlier checks pass.
        if (UserType.getAndRefresh() == UserType.Type.newUser) {
            ICApplication.sShowInterstitial = false;
            launchGuideFragment();
        } else if (Permissions.isRequiredPermissionGranted() && !PGEffectManager.needPrepareResources() && CameraHelper.init()) {
            launchCameraFragment();
        } else {
            ICApplication.sShowInterstitial = false;
            launchGuideFragment();
        }
        ShortcutManager.addLauncherShortcutIfNeeded(getApplicationContext());
        // Presenters and event registrations are built by the activity, so each fragment the
        // fragment manager restores by tag after recreation gets a new presenter and is registered
        // again.
        if (savedInstanceState != null) {
            restorePreviewFragment();
            restorePreeditFinishFragment();
            restoreSettingFragment();
        }
        EffectShowManager.getInstance().reset();

        // The pipeline start is skipped when the activity is already finishing; onDestroy stops it
        // only on a real finish.
        if (!isFinishing()) {
            PictureProcessor.instance().start(this);
        }

        // The "startSetting" extra opens settings at launch; onNewIntent handles the same extra
        // when the activity is already running.
        if (getIntent().getBooleanExtra("startSetting", false)) {
            post(new SettingEventContract.ShowSettingEvent());
        }

        mVipPayManager.onCreate(this);

        String json = RenlaLixStrategyManager.getInstance().getStrategyKeeper(this).getUpdateInfo(AdvConstants.UNIT_ID_GLOBAL);
        VersionUpdateManager.showDialog(getSupportFragmentManager(), getApplicationContext(), json);

        // sFirst stays true only until the first creation in the process clears it; every later
        // creation is reported as a hot startup.
        if (ICApplication.sFirst) {
            ICApplication.sFirst = false;
        } else {
            BDEvent.hotStartup();
        }

        addSdkFacebookLisenter();

        BDEvent.foregroundDAU(getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the secure-camera check in onResume read this new intent instead of the
        // one that first started the activity.
        setIntent(intent);
        if (intent.getBooleanExtra("startSetting", false)) {
            post(new SettingEventContract.ShowSettingEvent());
        }
    }

    private void launchScreenSaverActivity() {
        L.d("launchScreenSaverActivity");
        ScreenSaverActivity.launch(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        L.it("updateVip","onStart");
        mVipPayManager.onStart(new PGPayApi.PGGooglePayInitCallback() {
            @Override
            public void billingUnavailable() {
                L.it("GPPayUtils","billingUnavailable");
            }

            @Override
            public void initInventory(Inventory inventory) {
                L.it("updateVip","initFinish");
                // Nothing is updated without an inventory or when FilterVipManager reports no VIP
                // update is needed.
                if (inventory == null || !FilterVipManager.isUpdateVip()) {
                    return;
                }
                FilterVipManager.updateVipAction(inventory, getApplicationContext());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVipPayManager.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the pay manager handles stop here and never reach the superclass.
        if (mVipPayManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        String action = getIntent().getAction();
        // When the activity is started through the secure still-image or secure capture action,
        // the window is flagged to show over the lock screen, and this is done before
        // super.onResume.
        if (action != null && (action.equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE)
                || action.equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE))) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }
        // Arms the inactivity timer each time the activity returns to the foreground; onPause
        // cancels it, so the screen saver cannot open while paused.
        recordUserAction();
        PictureProcessor.instance().bind(this);
        getWindow().setBackgroundDrawableResource(R.color.colorCameraBg);

        // 进程活跃时刷新广告策略
        AdvPGManager.getInstance().refreshStrategy(false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.stopRecordUserAction();
        PictureProcessor.instance().unBind(this);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 音量键事件优先判断分发给当前激活Fragment
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (null != fragments) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof IOnKeyEventListener && fragment.getUserVisibleHint()) {
                        IOnKeyEventListener listener = (IOnKeyEventListener) fragment;
                        if (listener.onKeyDown(keyCode, event)) {
                            // 由上下文context记录当前消费事件的Fragment
                            mDownDispatchKeyEventListener = listener;
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key up goes only to the listener that consumed the key down, even if another
        // fragment is visible by now; the record is cleared after one use, so a later key up
        // without a consumed key down gets the default handling.
        if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode)
                && null != mDownDispatchKeyEventListener) {
            boolean isConsumed = mDownDispatchKeyEventListener.onKeyUp(keyCode, event);
            mDownDispatchKeyEventListener = null; // 清空上下文记录
            return isConsumed;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A restart (configuration change) keeps the pipeline for the new instance.
        if (isFinishing()) {
            PictureProcessor.instance().stop();
        }
    }

    /**
     * An existing fragment tagged "GuideFragment", such as one restored after recreation, is
     * reused; a new one is added to contentFrame only when none exists.
     */
    private void launchGuideFragment() {
        AbsGuideFragment guideFragment = (AbsGuideFragment) getSupportFragmentManager().findFragmentByTag("GuideFragment");
        if (guideFragment == null) {
            guideFragment = AbsGuideFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), guideFragment, R.id.contentFrame, "GuideFragment");
        }
    }

    /**
     * The camera fragment replaces whatever is in contentFrame, the guide included, and
     * commitAllowingStateLoss allows this even after state was saved. A new presenter is built on
     * every call, even when the fragment already existed, which reconnects a restored fragment.
     * DebugHelper marks the time taken by each step.
     */
    public void launchCameraFragment() {
        DebugHelper.gInstance("launchCameraFragment").start();
        CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (cameraFragment == null) {
            cameraFragment = CameraFragment.newInstance();
            cameraFragment.setVipPayManager(mVipPayManager);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFrame, cameraFragment, "CameraFragment");
            transaction.commitAllowingStateLoss();
        }
        DebugHelper.gInstance("launchCameraFragment").mark("create fragment");
        // Each call starts a new HandlerThread; the camera operations get a Handler on its looper,
        // so their work runs off the main thread.
        HandlerThread handlerThread = new HandlerThread("CameraThread");
        handlerThread.start();
        DebugHelper.gInstance("launchCameraFragment").mark("create thread");
        new CameraPresenter(
                Injection.provideCameraOps(ICApplication.getAppContext(), new Handler(handlerThread.getLooper())),
                Injection.provideCameraPersistence(),
                Injection.provideEffectEngine(ICApplication.getAppContext()),
                Injection.provideCameraFrameManager(),
                Injection.provideOrientaionManager(this, 2),
                Injection.provideCameraSettingGroupContainer(),
                Injection.provideFocusManager(cameraFragment),
                Injection.provideTakePictureTimer(),
                this,
                cameraFragment
        );
        DebugHelper.gInstance("launchCameraFragment").mark("create presenter");

        registerEventIfNeeded(cameraFragment);

        DebugHelper.gInstance("launchCameraFragment").mark("registerEvent");
        // The preview fragment and the pipeline pre-start wait until the main queue is idle, so
        // the camera screen is set up first.
        addPicturePreviewFragmentWhenIdle();

        DebugHelper.gInstance("launchCameraFragment").end();
    }

    private void addPicturePreviewFragmentWhenIdle() {
        // Each idle handler returns false, so it runs once and is then removed; both skip their
        // work if the activity is paused by the time the queue goes idle. The preview fragment
        // handler is registered first.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (!isPaused()) {
                    ensurePicturePreviewFragment();
                }
                return false;
            }
        });

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (!isPaused()) {
                    PictureProcessor.instance().preStart();
                }
                return false;
            }
        });
    }

    private void preloadAdvWhenIdle() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Preloads only while interstitials are switched on; this runs after a
                // ShowCameraEvent and after SDK registration succeeds.
                if (AdvController.getInstance().isIntersitialOpen()) {
                    InterstitialManager.getInstance().preload(AdvConstants.UNIT_ID_INTERSTITIAL);
                }
                return false;
            }
        });
    }

    private void preloadResultPageAdvWhenIdle() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Both providers preload ahead of the preedit finish page, which receives them
                // through its presenter.
                mResultPageTopAdvProvider.preload();
                mResultPageBottomAdvProvider.preload();
                return false;
            }
        });
    }

    private void restorePreviewFragment() {
        PicturePreviewFragment previewFragment = (PicturePreviewFragment) getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        if (previewFragment != null) {
            // The presenter is given the fragment and this activity; the new instance is not kept
            // in a field here.
            new PicturePreviewPresenter(previewFragment, this);
            registerEventIfNeeded(previewFragment);
        }
    }

    private void restorePreeditFinishFragment() {
        AbsPreeditFinishFragment preeditFinishFragment = (AbsPreeditFinishFragment) getSupportFragmentManager().findFragmentByTag("AbsPreeditFinishFragment");
        if (preeditFinishFragment != null) {
            new PreeditFinishPresenter(preeditFinishFragment, this,
                    mResultPageTopAdvProvider, mResultPageBottomAdvProvider, null);
            registerEventIfNeeded(preeditFinishFragment);
        }
    }

    private void restoreSettingFragment() {
        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("SettingFragment");
        if (settingFragment != null) {
            new SettingPresenter(Injection.provideCameraPersistence(), settingFragment, this);
            registerEventIfNeeded(settingFragment);
        }
    }

    /**
     * Returns true only when it had to create and attach the fragment, which tells post() to defer
     * delivery; false means a fragment with the tag was already there.
     */
    private boolean ensurePicturePreviewFragment() {
        PicturePreviewFragment previewFragment = (PicturePreviewFragment) getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        if (previewFragment == null) {
            L.d("init PicturePreviewFragment");
            previewFragment = PicturePreviewFragment.newInstance();
            previewFragment.setVipPayManager(mVipPayManager);
            new PicturePreviewPresenter(previewFragment, this);
            // The preview lives in picPreviewFrame, separate from contentFrame, so adding it
            // leaves the camera fragment in place.
            ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), previewFragment, R.id.picPreviewFrame, "PicturePreviewFragment");
            registerEventIfNeeded(previewFragment);
            return true;
        }
        return false;
    }

    /**
     * Same contract as ensurePicturePreviewFragment, using otherFrame with a right-to-centre enter
     * animation; SettingFragment also uses otherFrame, so showing one replaces the other.
     */
    private boolean ensurePreeditFinishFragment() {
        AbsPreeditFinishFragment preeditFinishFragment =
                (AbsPreeditFinishFragment) getSupportFragmentManager().findFragmentByTag("AbsPreeditFinishFragment");
        if (preeditFinishFragment == null) {
            L.d("init PreeditFinishFragment");
            preeditFinishFragment = AbsPreeditFinishFragment.newInstance();
            new PreeditFinishPresenter(preeditFinishFragment, this,
                    mResultPageTopAdvProvider, mResultPageBottomAdvProvider, null);
            ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(),
                    preeditFinishFragment, R.id.otherFrame, "AbsPreeditFinishFragment",
                    R.anim.translate_right_to_center, 0);
            registerEventIfNeeded(preeditFinishFragment);
            return true;
        }
        return false;
    }

    /**
     * Same contract again: it creates the settings fragment in otherFrame with a
     * downward-to-centre animation only when the tag is not found.
     */
    private boolean ensureSettingFragment() {
        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("SettingFragment");
        if (settingFragment == null) {
            L.d("init PreeditFinishFragment");
            settingFragment = SettingFragment.newInstance();
            new SettingPresenter(Injection.provideCameraPersistence(), settingFragment, this);
            ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(),
                    settingFragment, R.id.otherFrame, "SettingFragment",
                    R.anim.translate_mid_down_to_center, 0);
            registerEventIfNeeded(settingFragment);
            return true;
        }
        return false;

    }

    @Override
    @UiThread
    public void post(final Object event) {
        boolean delayPost = false;

        if (event instanceof PicturePreviewEventContract.ShowPicturePreviewEvent) {
            preloadResultPageAdvWhenIdle();
            delayPost = ensurePicturePreviewFragment();
            // An interstitial appears with the preview only if neither guide path cleared the flag
            // and the user is not a filter VIP.
            if (ICApplication.sShowInterstitial && !FilterVipManager.isFilterVip(getApplicationContext())) {
                InterstitialManager.getInstance().show(ICApplication.getAppContext(), AdvConstants.UNIT_ID_INTERSTITIAL);
            }
        } else if (event instanceof PreeditFinishEventContract.ShowPreeditFinishEvent) {
            delayPost = ensurePreeditFinishFragment();
        } else if (event instanceof SettingEventContract.ShowSettingEvent) {
            delayPost = ensureSettingFragment();
        } else if (event instanceof CameraEventContract.ShowCameraEvent) {
            // ShowCameraEvent is never delayed; it only queues an idle-time interstitial preload.
            preloadAdvWhenIdle();
        }

        if (delayPost) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    realPost(event);
                }
            });
        } else {
            realPost(event);
        }
    }


    @Override
    public void onUserInteraction() {
        // Every touch or key reaching the activity restarts the inactivity countdown.
        this.recordUserAction();
    }

    /**
     * 用户操作消息来指示无所无操作
     */
    private void recordUserAction() {
        L.d("recordUserAction");
        // Removing first keeps at most one timeout message pending. Example: input at 10 s moves
        // the screen saver from 90 s to 100 s.
        mUiHandler.removeMessages(MSG_ON_UERACTION);
        mUiHandler.sendEmptyMessageDelayed(MSG_ON_UERACTION, NO_ACTION_TIME);
    }

    private void stopRecordUserAction() {
        // Only cancels the pending timeout; nothing re-arms it until onResume or the next user
        // interaction.
        mUiHandler.removeMessages(MSG_ON_UERACTION);
    }

    private void addSdkFacebookLisenter() {
        // Registers this activity as a listener under key "1", so a successful registration
        // triggers an idle-time interstitial preload through onRegisterSuccess.
        RenlaLixManager.getInstance().getSdkRegisterManager().addSDKListener("1", this);
    }

    @Override
    public void onRegisterSuccess() {
        preloadAdvWhenIdle();
    }

    @Override
    public void onResisterFailed() {
        // do nothing
    }

}
