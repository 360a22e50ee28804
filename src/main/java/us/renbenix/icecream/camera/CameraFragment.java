/*
 * Acts as the view side of the camera screen: it forwards lifecycle, GL surface callbacks, taps
 * and gestures to a CameraMvpContract presenter, and it carries out the presenter's UI requests
 * such as frame changes, focus drawing, timer display and setting rows. setPresenter must run
 * before onCreateView, because view creation immediately asks the presenter to set up output, the
 * frame manager and settings. The top setting panel and the effect picker are ViewStubs inflated
 * on first use, so each method that touches them either checks for null or loads them first.
 * Effect changes from buttons, swipes, events and the picker all end in
 * presenter.changeEffectCategory and changeEffectItem plus a centre tip. One shared handler times
 * tooltips, tips and delayed picker toggles, and an AsyncTask refreshes the gallery thumbnail.
 */
package us.renbenix.icecream.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.Subscribe;

import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;
import us.renbenix.camera.focus.IFocusUiDrawer;
import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.util.OrientationUtils;
import us.renbenix.common.BaseFragment;
import us.renbenix.common.IOnBackPressedListener;
import us.renbenix.common.IOnKeyEventListener;
import us.renbenix.common.debug.DebugHelper;
import us.renbenix.common.log.L;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.ui.BaseSingleSelectRecyclerListAdapter;
import us.renbenix.common.ui.widget.AnimationListenerAdapter;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.common.util.BitmapUtils;
import us.renbenix.common.util.CaculateUtils;
import us.renbenix.common.util.RatioUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.common.util.UIUtils;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectShowManager;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.R;
import us.renbenix.icecream.adv.FilterVipManager;
import us.renbenix.icecream.adv.pay.FilterPayFragment;
import us.renbenix.icecream.camera.data.CameraFrame;
import us.renbenix.icecream.camera.preedit.WaterMarkManager;
import us.renbenix.icecream.camera.ui.AutoFitGLSurfaceView;
import us.renbenix.icecream.camera.ui.CameraFrameLayout;
import us.renbenix.icecream.camera.ui.CameraFunctionView;
import us.renbenix.icecream.camera.ui.CameraLayoutBehavior;
import us.renbenix.icecream.camera.ui.CameraSettingGroupView;
import us.renbenix.icecream.camera.ui.EffectSelectView;
import us.renbenix.icecream.camera.ui.SettingView;
import us.renbenix.icecream.camera.ui.drawable.ShutterDrawable;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.statistics.BDEvent;
import us.renbenix.icecream.ui.widget.PGSeekBar;
import us.renbenix.icecream.ui.widget.RedPointImageView;
import us.renbenix.icecream.ui.widget.ZoomView;
import us.renbenix.lite.adv.sp.AdvPref;
import us.renbenix.pay.account.VipPayManager;
import us.renbenix.pgtooltip.ToolTip;
import us.renbenix.pgtooltip.ToolTipRelativeLayout;
import us.renbenix.pgtooltip.ToolTipView;

/**
 * Also registers as the preview renderer, so onSurfaceCreated, onSurfaceChanged and onDrawFrame
 * delegate straight to the presenter; the back and key listener interfaces let a host route back
 * presses and volume keys here.
 */
public class CameraFragment extends BaseFragment implements IFocusUiDrawer, IOnBackPressedListener,
		IOnKeyEventListener, CameraEventContract, CameraMvpContract.View, AutoFitGLSurfaceView.PGRender {

	public static final String TAG = "CameraFragment";

	/**
	 * Request code for the image picker started by getImageFromAlbum; onActivityResult ignores
	 * results carrying any other code.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	/**
	 * Message code for hiding the centre tip; showCenterTip schedules it, hideTip cancels it, and
	 * it is the only code the handler consumes.
	 */
	private static final int MSG_HIDE_PREVIEW_TIPS = 22;
	/**
	 * Effect key applied by changeRandomEffect when the new-effect tooltip is tapped or is
	 * dismissed through the effect button.
	 */
	private static final String NEW_EFFECT_KEY_TO_CHANGE = "c360_pop_01";
	/**
	 * Duration in milliseconds of the fade applied to the null-preview mask in both directions.
	 */
	private static final int PREVIEW_ANIM_DURATION = 275;

	/**
	 * TinyPref flag for the red dot on the effect button; the dot is shown at view creation when
	 * the flag is true, and the first shutter or effect-button press clears it to false.
	 */
	public static final String KEY_NEW_EFFECT_RED_POINT = "KEY_NEW_EFFECT_RED_POINT";
	/**
	 * Handed unchanged to FilterPayFragment when a snap-mode capture needs payment; stays null
	 * unless setVipPayManager is called.
	 */
	private VipPayManager mVipPayManager;
	/**
	 * Top bar styles chosen by changeTopBarStatus: STATUS_DEFAULT when the top mask has zero
	 * height, STATUS_TOP_MASK otherwise.
	 */
	private static final int STATUS_DEFAULT = 0;
	private static final int STATUS_TOP_MASK = 1;

	@BindView(R.id.preview_view)
	AutoFitGLSurfaceView mPreviewView;

	@BindView(R.id.function_view)
	CameraFunctionView mFunctionView;

	@BindView(R.id.zoom_view)
	ZoomView mZoomView;

	@BindView(R.id.switch_camera)
	ImageView mSwitchCameraButton;

	@BindView(R.id.gallery_button)
	ImageView mGalleryButton;

	@BindView(R.id.effect_button)
	ImageView mEffectButton;

	@BindView(R.id.random_btn)
	ImageView mRandomButton;

	@BindView(R.id.shutter_button)
	ImageView mShutterButton;

	@BindView(R.id.snap_capture_mask)
	View mSnapCaptureMask;

	@BindView(R.id.new_effect_red_point)
	View mNewEffectPoint;

	@BindView(R.id.camera_bottom_bar)
	CameraFrameLayout mBottomBar;

	@BindView(R.id.camera_bottom_bar_mask)
	CameraFrameLayout mBottomBarMask;

	@BindView(R.id.camera_main_mask)
	CameraFrameLayout mCameraMainMask;

	@BindView(R.id.null_preview_mask)
	View mNullPreviewMask;

	@BindView(R.id.top_bar_mask)
	CameraFrameLayout mTopBarMask;

	@BindView(R.id.center_tip)
	TextView mCenterTip;

	@BindView(R.id.camera_tips)
	TextView mCameraTips;

	@BindView(R.id.camera_top_bar)
	ViewGroup mCameraTopBar;

	@BindView(R.id.camera_setting)
	RedPointImageView mCameraSettingButton;

	@BindView(R.id.stub_camera_top_bar_settings)
	ViewStub mSettingStub;

	/**
	 * Null until the settings gear is first tapped; while it is null, every setting setter returns
	 * early or skips its panel part.
	 */
	@Nullable
	SettingView mSettingView;

	@BindView(R.id.stub_effect_select_view)
	ViewStub mEffectSelectViewStub;

	/**
	 * Holds the picker after loadEffectSelectView inflates the stub; mEffectItemAdapter and
	 * mEffectCategoryAdapter are created at the same moment, so they are also null before then.
	 */
	EffectSelectView mEffectSelectView;

	@BindView(R.id.guide_pms_tip)
	ImageView mGuidePmsTip;

	private CameraMvpContract.Presenter mPresenter;

	@BindView(R.id.camera_tooltip_container)
	ToolTipRelativeLayout mToolTipContainer;

	/**
	 * Overlay whose visibility follows the touch-take-picture setting: hidden when the current
	 * item is off, shown otherwise.
	 */
	@BindView(R.id.camera_tap_capture_mask)
	CameraFrameLayout mTapCaptureView;

	private EffectCategoryAdapter mEffectCategoryAdapter;
	private EffectItemAdapter mEffectItemAdapter;

	/**
	 * Root of the inflated layout; its visibility marks whether the camera page is showing, which
	 * onPause checks before reporting viewing time.
	 */
	View mRoot;

	/**
	 * Kept in fields so changeRandomEffect can detach them while it selects items from code and
	 * then re-attach the same instances.
	 */
	private BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener mEffectItemListener;
	private BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener mEffectCategoryListener;

	/**
	 * Start of the current viewing period in epoch milliseconds, or 0 when none is open; set on
	 * resume and on ShowCameraEvent, then reported and zeroed by onPause or hide, whichever comes
	 * first.
	 */
	private long mShowTime;

	private ToolTipView mNewEffectTooltip;
	private ToolTipView mEffectBtnTooltip;
	private ToolTipView mEffectItemTooltip;
	private ToolTipView mRandomBtnTooltip;
	/**
	 * Armed when the effect-button tooltip is dismissed by a tap, so the next first-time opening
	 * of the picker shows the category tooltip; cleared when that tooltip goes away.
	 */
	private boolean mNeedShowEffectItemTooltip;

	/**
	 * True between showTimerCount and hideTimerCount; while set, new touches are refused and back
	 * cancels the timed capture.
	 */
	private boolean mIsInTimerShow;
	/**
	 * Category and item keys from the last ShowCameraEvent with jumpGallery set, passed on when
	 * the picked image opens in pre-edit; null until such an event arrives.
	 */
	private String mEditEffectCategory;
	private String mEditEffectItem;
	/**
	 * Created by CameraTouchHandler's constructor and fed events only from its onTouch.
	 */
	private ScaleGestureDetector mScaleGestureDetector;

	/**
	 * Last-modified time of the thumbnail file decoded last; loadThumbnail skips decoding unless
	 * the file on disk is newer.
	 */
	private long mThumbnailModifyTime;

	public static CameraFragment newInstance() {
		return new CameraFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows the random-effect tooltip over the random button and bumps its shown counter; does
	 * nothing once the fragment has no context, which matters because it runs from a delayed post.
	 */
	private void showRandomTooltip() {
		if (getContext() == null) {
			return;
		}
		ToolTip tip = new ToolTip().withText(getString(R.string.tips_use_radom_effect))
				.withColor(0xff199CFF).withTextColor(0xffffffff).withShadow();
		mRandomBtnTooltip = mToolTipContainer.showToolTipForView(tip, mRandomButton);
		TooltipManager.setRandomEffectTooltipShownTimes(TooltipManager.getRandomTooltipShownTimes() + 1);
	}

	/**
	 * Removes the random tooltip if one is showing and then writes 3 as its shown count; when none
	 * is showing, the counter is left alone.
	 */
	private void dismissRadomBtnTooltip() {
		if (mRandomBtnTooltip != null) {
			mRandomBtnTooltip.remove();
			mRandomBtnTooltip = null;
			TooltipManager.setRandomEffectTooltipShownTimes(3);
		}
	}

	/**
	 * Uses an inflated custom body for the effect-button tooltip. Tapping it toggles the picker,
	 * removes the tooltip and switches to NEW_EFFECT_KEY_TO_CHANGE with a centre tip, the same
	 * path onEffectClick takes while this tooltip is up.
	 */
	private void showNewEffectTooltip() {
		if (getContext() == null) {
			return;
		}
		View view = View.inflate(getContext(), R.layout.view_new_effect_tooltip, null);
		ToolTip tip = new ToolTip().withContentView(view).withColor(0xff199CFF)
				.withTextColor(0xffffffff).withShadow();
		mNewEffectTooltip = mToolTipContainer.showToolTipForViewWithoutTopFrame(tip, mEffectButton);
		mNewEffectTooltip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleEffectView();
				dismissNewEffectTooltip();
				changeRandomEffect(NEW_EFFECT_KEY_TO_CHANGE, true);
			}
		});
		TooltipManager.setNewEffectTooltipShownTimes(TooltipManager.getNewEffectTooltipShownTimes() + 1);
	}

	private void dismissNewEffectTooltip() {
		if (mNewEffectTooltip != null) {
			mNewEffectTooltip.remove();
			mNewEffectTooltip = null;
			TooltipManager.setNewEffectTooltipShownTimes(3);
		}
	}

	/**
	 * Shows the effect-button tooltip without touching any counter; dismissEffectBtnTooltip turns
	 * the stored preference off instead.
	 */
	private void showEffectBtnTooltip() {
		if (getContext() == null) {
			return;
		}
		ToolTip tip = new ToolTip().withText(getString(R.string.tips_select_btn_effect))
				.withColor(0xff199CFF).withTextColor(0xffffffff).withShadow();
		mEffectBtnTooltip = mToolTipContainer.showToolTipForView(tip, mEffectButton);
	}

	/**
	 * Only this dismissal turns off the stored flag and arms mNeedShowEffectItemTooltip;
	 * onCameraSettingClick removes the tooltip directly and so leaves both untouched.
	 */
	private void dismissEffectBtnTooltip() {
		if (mEffectBtnTooltip != null) {
			mEffectBtnTooltip.remove();
			mEffectBtnTooltip = null;
			TooltipManager.setShowEffectSelectTooltip(false);
			mNeedShowEffectItemTooltip = true;
		}
	}

	/**
	 * Points the tooltip at the category view at position 3 and returns silently if the picker is
	 * not inflated or that position has no view yet. Any touch on the tooltip container then
	 * removes it, and the touch is not consumed because the listener returns false.
	 */
	private void showEffectItemTooltip() {
		View positionView = mEffectSelectView != null ?
				mEffectSelectView.getCategorySelectView().getPositionView(3) :
				null;
		if (positionView == null || getContext() == null) {
			return;
		}
		ToolTip tip = new ToolTip().withText(getString(R.string.tips_select_more_effect))
				.withColor(0xff199CFF).withTextColor(0xffffffff).withShadow();
		mEffectItemTooltip = mToolTipContainer.showToolTipForView(tip, positionView);
		mToolTipContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissEffectItemTooltip();
				return false;
			}
		});
	}

	/**
	 * Also detaches the container touch listener installed by showEffectItemTooltip, so later
	 * touches pass through unchanged.
	 */
	private void dismissEffectItemTooltip() {
		if (mEffectItemTooltip != null) {
			mEffectItemTooltip.remove();
			mEffectItemTooltip = null;
			mNeedShowEffectItemTooltip = false;
			mToolTipContainer.setOnTouchListener(null);
		}
	}

	/**
	 * Inflates and binds the layout, schedules at most one first-run tooltip, wires the GL preview
	 * and touch handling, then asks the presenter to set up output, frame manager and settings
	 * before loading the gallery thumbnail.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		DebugHelper.gInstance(TAG).start();
		mRoot = inflater.inflate(R.layout.fragment_camera, container, false);
		ButterKnife.bind(this, mRoot);
		// Tooltips are offered only in left-to-right layouts and in priority order: effect button
		// after 2000 ms, else new effect after 2000 ms, else random after 1500 ms; when none
		// qualifies, the no-tooltip counter is incremented instead.
		if (!UIUtils.isLaoutDirectionRtl()) {
			if (TooltipManager.isShowEffectSelectTooltip()) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showEffectBtnTooltip();
					}
				}, 2000);
			} else if (TooltipManager.needShowNewEffectTooltip()) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showNewEffectTooltip();
					}
				}, 2000);
			} else if (TooltipManager.needShowRandomTooltip()) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showRandomTooltip();
					}
				}, 1500);
			} else {
				TooltipManager.setNoEffectTooltipShownTimes(TooltipManager.getNoTooltipShownTimes() + 1);
			}
		}

		DebugHelper.gInstance(TAG).mark("inflate and bind");
		// A tap on the bottom bar closes the top setting panel when it is showing and otherwise
		// does nothing.
		mBottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSettingView != null && mSettingView.getVisibility() == View.VISIBLE) {
					hideTopSetting();
				}
			}
		});

		// The client version and renderer must be set before the surface is created; with
		// RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called, which the
		// presenter reaches through this fragment's requestRender.
		mPreviewView.setEGLContextClientVersion(2);
		mPreviewView.setRenderer(this);
		mPreviewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		mShutterButton.setImageDrawable(new ShutterDrawable(getContext(), ShutterDrawable.Status.CAMERA));
		// Touches on the function view drive focus, zoom, effect swipes and panel dismissal
		// through CameraTouchHandler.
		mFunctionView.setOnTouchListener(new CameraTouchHandler(getContext()));
		mFunctionView.setExposureSeekListener(new PGSeekBar.OnSeekChangedListener() {
			@Override
			public void onSeekValueChanged(float value) {
				mPresenter.changeExposureCompensation(value);
			}

			@Override
			public void onActionUp() {

			}
		});

		// These presenter calls require setPresenter to have run already, since mPresenter is used
		// without a null check.
		mPresenter.setupOutput();
		mPresenter.setupFrameManager();
		mPresenter.setupSetting();
		mPresenter.setFromImageCaptureIntent(isFromImageCaptureIntent());

		// 加载相册按钮图标, 使用VectorDrawable以支持低版本Svg
		mGalleryButton.setImageDrawable(
				VectorDrawableCompat.create(getResources(), R.drawable.ic_album, null));
		// Red dot visibility is restored from the stored flag on every view creation.
		if (TinyPref.getInstance().getBoolean(KEY_NEW_EFFECT_RED_POINT)) {
			mNewEffectPoint.setVisibility(View.VISIBLE);
		} else {
			mNewEffectPoint.setVisibility(View.GONE);
		}
		//无水印 {设置中显示小红点}
		mCameraSettingButton.setShowRedPoint(WaterMarkManager.isWatermarkRedPointMainPageEnable());

		DebugHelper.gInstance(TAG).mark("init");

		// No animation on this first thumbnail load; later loads after a processed picture or a
		// ShowCameraEvent animate.
		loadThumbnail(false);

		DebugHelper.gInstance(TAG).mark("loadThumbnail");

		DebugHelper.gInstance(TAG).end();
		GrowingIOStatistic.reportGrowingIO("adv_camera_pv","v");

		return mRoot;
	}

	/**
	 * Resumes the GL surface, covers it with the null-preview mask until hideNullPreviewMask runs,
	 * opens the camera and listens for processed pictures; if the activity was launched with
	 * ACTION_EDIT, it hides the camera page and sends the Uri to pre-edit.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mPreviewView.setVisibility(View.VISIBLE);
		mPreviewView.onResume();
		showNullPreviewMask();
		mPresenter.openCamera();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PICTURE_PROCESS_SUCCESS");
		// Registered here and unregistered in onPause, so thumbnail refreshes only arrive while
		// resumed.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReciver, filter);

		final Uri editUri = getEditUri();
		if (editUri != null) {
			hide();
			// 打开预编辑
			if (PictureProcessor.instance().isServiceExists()) {
				mPresenter.pickPictureFromGalleryToPreEdit(getContext(), editUri, null, null);
			} else {
				mProcessorServiceReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mProcessorServiceReceiver);
						mPresenter.pickPictureFromGalleryToPreEdit(getContext(), editUri, null, null);
					}
				};
				LocalBroadcastManager.getInstance(getContext())
						.registerReceiver(mProcessorServiceReceiver, new IntentFilter("ACTION_PICTURE_PROCESS_SERVICE_BOUND"));
			}
		}

		mGuidePmsTip.setVisibility(View.GONE);

		// Starts a new viewing period for the time later reported by onPause or hide.
		mShowTime = System.currentTimeMillis();
	}

	/**
	 * Returns the data Uri of an ACTION_EDIT launch intent, or null for any other action or a null
	 * action. It clears the intent data after reading, so the Uri is handed out once and a later
	 * onResume gets null.
	 */
	private Uri getEditUri() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals(Intent.ACTION_EDIT)) {
				Uri data = intent.getData();
				intent.setData(null);
				return data;
			}
		}
		return null;
	}

	BroadcastReceiver mProcessorServiceReceiver;

	/**
	 * Messages other than MSG_HIDE_PREVIEW_TIPS return false and are left unhandled; the delayed
	 * Runnables used throughout the fragment are posted to this same handler.
	 */
	private final WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_HIDE_PREVIEW_TIPS:
					hideTip();
					return true;
			}
			return false;
		}
	});

	/**
	 * Refreshes the gallery thumbnail with animation after a picture is processed, but only while
	 * the page is user-visible and not in snap mode.
	 */
	private final BroadcastReceiver mBroadcastReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ACTION_PICTURE_PROCESS_SUCCESS".equals(intent.getAction())) {
				if (getUserVisibleHint() && !mPresenter.isSnapMode()) {
					// 显示相册的缩略图
					loadThumbnail(true);
				}
			}
		}
	};

	/**
	 * Releases the camera and saves the last effect through the presenter, pauses the GL surface
	 * on JELLY_BEAN and newer, and stops listening for processed pictures.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mPresenter.close();
		mPresenter.saveLastEffect();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mPreviewView.onPause();
		}
		mPreviewView.setVisibility(View.INVISIBLE);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReciver);
		// Viewing time is reported only if a period is open and the page is still visible; hide
		// reports and zeroes mShowTime first when the page was hidden, so a period is never
		// counted twice.
		if (mShowTime != 0 && mRoot.getVisibility() == View.VISIBLE) {
			BDEvent.cameraPage(System.currentTimeMillis() - mShowTime);
			mShowTime = 0;
		}
	}

	@Override
	public void setPresenter(CameraMvpContract.Presenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * When OrientationUtils reports 1, width and height are swapped before setting the aspect
	 * ratio; when it reports 2 they are passed as given; any other value leaves the ratio
	 * unchanged. For example 1920 by 1080 with result 1 becomes setAspectRatio(1080, 1920).
	 */
	@Override
	public void setPreviewRadio(int width, int height) {
		if (1 == OrientationUtils.getOrientation(getActivity())) {
			mPreviewView.setAspectRatio(height, width);
		} else if (2 == OrientationUtils.getOrientation(getActivity())) {
			mPreviewView.setAspectRatio(width, height);
		}
	}

	/**
	 * Reports the current laid-out size, which is 0 by 0 before the preview view has been
	 * measured.
	 */
	@Override
	public PGSize getPreviewSize() {
		PGSize size = new PGSize(mPreviewView.getWidth(), mPreviewView.getHeight());
		return size;
	}

	@Override
	public int getRotation() {
		return getActivity().getWindowManager().getDefaultDisplay().getRotation();
	}

	@Override
	public void showTips(int resId) {
		mCameraTips.setText(resId);
		showTipsInner();
	}

	/**
	 * The TextView tag counts pending hide callbacks: each call increments it and each callback
	 * 4000 ms later decrements it, hiding the text only at zero. Tips shown at 0 s and 3 s give a
	 * count of 2; at 4 s it drops to 1 and the second tip stays, at 7 s it reaches 0 and the text
	 * hides.
	 */
	private void showTipsInner() {
		if (mCameraTips.getTag() != null) {
			int count = (int) mCameraTips.getTag();
			count++;
			mCameraTips.setTag(count);
		} else {
			mCameraTips.setTag(1);
		}
		mCameraTips.setVisibility(View.VISIBLE);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mCameraTips.getTag() != null) {
					int cnt = (int) mCameraTips.getTag();
					cnt--;
					if (cnt <= 0) {
						mCameraTips.setVisibility(View.GONE);
					}
					mCameraTips.setTag(cnt);
				} else {
					mCameraTips.setVisibility(View.GONE);
				}
			}
		}, 4000);
	}

	/**
	 * A null or disabled group hides the flash row and its blank and drops its listener and group;
	 * otherwise the row is shown and each change goes to the presenter and shows the new item's
	 * label as a tip. Nothing happens before the panel is inflated.
	 */
	@Override
	public void setSettingFlashMode(CameraSettingGroup flashMode) {
		if (mSettingView == null) {
			return;
		}

		if (flashMode == null || !flashMode.isEnabled()) {
			mSettingView.getChangeFlashModeItem().setVisibility(View.GONE);
			mSettingView.hideFlashBlank();
			mSettingView.getChangeFlashModeItem().setOnCameraSettingItemChangedListener(null);
			mSettingView.getChangeFlashModeItem().setCameraSettingGroup(null);
			return;
		}

		mSettingView.getChangeFlashModeItem().setVisibility(View.VISIBLE);
		mSettingView.showFlashBlank();
		mSettingView.getChangeFlashModeItem().setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
			@Override
			public boolean onCameraSettingItemChanged(CameraSettingItem item) {
				mPresenter.changeFlashMode(item);
				showTips(item.textResId);
				return true;
			}
		});
		mSettingView.getChangeFlashModeItem().setCameraSettingGroup(flashMode);
	}

	/**
	 * Same show-or-hide rule as the flash row but without a listener, so timer changes are not
	 * passed to the presenter from here.
	 */
	@Override
	public void setSettingTimerTakePic(CameraSettingGroup timeTakePic) {
		if (mSettingView == null) {
			return;
		}

		if (timeTakePic == null || !timeTakePic.isEnabled()) {
			mSettingView.getChangeTimerItem().setVisibility(View.GONE);
			mSettingView.getChangeTimerItem().setCameraSettingGroup(null);
			return;
		}

		mSettingView.getChangeTimerItem().setVisibility(View.VISIBLE);
		mSettingView.getChangeTimerItem().setCameraSettingGroup(timeTakePic);
	}

	/**
	 * Unlike the other setters, this one updates the tap-capture overlay even before the panel
	 * exists; only the row part is skipped while mSettingView is null. A null or disabled group
	 * returns before the overlay is touched, leaving its visibility as it was.
	 */
	@Override
	public void setSettingTouchTakePic(CameraSettingGroup touchTakePic) {
		if (touchTakePic == null || !touchTakePic.isEnabled()) {
			if (mSettingView != null) {
				mSettingView.getChangeTouchTakePicItem().setVisibility(View.GONE);
				mSettingView.getChangeTouchTakePicItem().setCameraSettingGroup(null);
			}
			return;
		} else {
			if (touchTakePic.isCurItemOff()) {
				mTapCaptureView.setVisibility(View.GONE);
			} else {
				mTapCaptureView.setVisibility(View.VISIBLE);
			}
		}

		if (mSettingView != null) {
			mSettingView.getChangeTouchTakePicItem().setVisibility(View.VISIBLE);
			mSettingView.getChangeTouchTakePicItem().setCameraSettingGroup(touchTakePic);
			mSettingView.getChangeTouchTakePicItem()
					.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
						@Override
						public boolean onCameraSettingItemChanged(CameraSettingItem item) {
							// Switching the item off hides the tap overlay and lets the exposure
							// UI hide again; switching it on keeps the exposure UI always visible.
							// The focus indicator is cleared in both cases.
							if (item.isOff()) {
								mTapCaptureView.setVisibility(View.GONE);
								mFunctionView.clearFocusView();
								mFunctionView.setAlwaysShowExposureUi(false);
							} else {
								mTapCaptureView.setVisibility(View.VISIBLE);
								mFunctionView.clearFocusView();
								mFunctionView.setAlwaysShowExposureUi(true);
							}
							showTips(item.textResId);
							return false;
						}
					});
		}
	}

	/**
	 * Only shows an on or off tip on change; the presenter is not called here.
	 */
	@Override
	public void setSettingSnapMode(CameraSettingGroup snapMode) {
		if (mSettingView == null) {
			return;
		}
		mSettingView.getSnapModeItem()
				.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
					@Override
					public boolean onCameraSettingItemChanged(CameraSettingItem item) {
						if (item.isOff()) {
							showTips(R.string.tips_snap_mode_off);
						} else {
							showTips(R.string.tips_snap_mode_on);
						}
						return false;
					}
				});
		mSettingView.getSnapModeItem().setVisibility(View.VISIBLE);
		mSettingView.getSnapModeItem().setCameraSettingGroup(snapMode);
	}

	/**
	 * Any change asks the presenter to move to another frame; the chosen item is not passed along.
	 */
	@Override
	public void setSettingCameraFrame(CameraSettingGroup cameraFrame) {
		if (mSettingView == null) {
			return;
		}

		mSettingView.getCameraFrameItem()
				.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
					@Override
					public boolean onCameraSettingItemChanged(CameraSettingItem item) {
						mPresenter.changeFrame();
						return false;
					}
				});
		mSettingView.getCameraFrameItem().setVisibility(View.VISIBLE);
		mSettingView.getCameraFrameItem().setCameraSettingGroup(cameraFrame);
	}

	/**
	 * Opening more settings also turns off the watermark red dot for good and refreshes the gear
	 * button from the stored value.
	 */
	@Override
	public void setMoreSettingItem(CameraSettingGroup moreSettingItem) {
		if (mSettingView == null) {
			return;
		}
		mSettingView.getMoreSettingItem()
				.setOnCameraSettingItemChangedListener(new CameraSettingGroupView.OnCameraSettingItemChangedListener() {
					@Override
					public boolean onCameraSettingItemChanged(CameraSettingItem item) {
						WaterMarkManager.setWatermarkRedPointMainPageEnable(false);
						mCameraSettingButton.setShowRedPoint(WaterMarkManager.isWatermarkRedPointMainPageEnable());
						mPresenter.gotoMoreSettings();
						return true;
					}
				});
		mSettingView.getMoreSettingItem().setVisibility(View.VISIBLE);
		mSettingView.getMoreSettingItem().setCameraSettingGroup(moreSettingItem);
	}

	@Override
	public void setShowFocusExposureUi(boolean showExposure, boolean alwaysShow) {
		mFunctionView.setShowExposureUi(showExposure);
		if (alwaysShow) {
			mFunctionView.setAlwaysShowExposureUi(true);
		} else {
			mFunctionView.setAlwaysShowExposureUi(false);
		}
	}

	/**
	 * Applies a frame to every frame-aware layout, animated except for the main mask, then
	 * restyles the top bar from the top mask height and tells the picker whether to float: not
	 * floating for f1b1, floating for any other frame.
	 */
	@Override
	public void setCurrentFrame(CameraFrame frame) {
		mBottomBar.setCurrentFrameWithAnim(frame);
		mTopBarMask.setCurrentFrameWithAnim(frame);
		mBottomBarMask.setCurrentFrameWithAnim(frame);
		mCameraMainMask.setCurrentFrame(frame);
		mTapCaptureView.setCurrentFrameWithAlphaAnim(frame);

		changeTopBarStatus(mTopBarMask.getCurrentState().height != 0 ? STATUS_TOP_MASK : STATUS_DEFAULT);

		if (mEffectSelectView != null) {
			if (frame == CameraFrame.f1b1) {
				mEffectSelectView.setFloatState(false);
			} else {
				mEffectSelectView.setFloatState(true);
			}
		}

		// The random button moves only while it is visible and only on screens RatioUtils.is4b3
		// accepts for height over width; f4b3 lifts it by the minimum bottom bar height, other
		// frames reset its bottom margin to 0.
		if (mRandomButton.getVisibility() == View.VISIBLE
				&& RatioUtils.is4b3((float) UIUtils.getScreenHeight() / UIUtils.getScreenWidth())) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRandomButton.getLayoutParams();
			if (frame == CameraFrame.f4b3) {
				params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.min_camera_bottom_bar_height);
			} else {
				params.bottomMargin = 0;
			}
			mRandomButton.requestLayout();
		}
	}

	/**
	 * STATUS_DEFAULT gives the panel's fixed top bar the translucent setting colour and
	 * STATUS_TOP_MASK makes it transparent; both pass the status as a colour index to the panel's
	 * setting rows and swap the top bar icons.
	 */
	private void changeTopBarStatus(int status) {
		if (mSettingView != null) {
			if (status == STATUS_DEFAULT) {
				mSettingView.getFixCountTopBar().setBackgroundColor(getResources().getColor(R.color.colorSettingTransBg));
			} else if (status == STATUS_TOP_MASK) {
				mSettingView.getFixCountTopBar().setBackgroundColor(Color.TRANSPARENT);
			}
			setChildStatus(mSettingView.getFixCountTopBar(), status);
		}
		tintChildrenVector(mCameraTopBar, status);
	}

	/**
	 * Switches the camera switch and gear icons: black variants over the top mask, shadow variants
	 * otherwise.
	 */
	private void tintChildrenVector(ViewGroup group, int status) {
		if (status == STATUS_TOP_MASK) {
			mSwitchCameraButton.setImageResource(R.drawable.ic_switch_camera_black);
			mCameraSettingButton.setImageResource(R.drawable.ic_setting_black);
		} else {
			mSwitchCameraButton.setImageResource(R.drawable.ic_switch_camera_shadow);
			mCameraSettingButton.setImageResource(R.drawable.ic_setting_shadow);
		}
	}

	/**
	 * Only direct children that are CameraSettingGroupView receive the index; other children and
	 * nested views are skipped.
	 */
	private void setChildStatus(ViewGroup group, int colorIndex) {
		for (int index = 0; index < group.getChildCount(); index++) {
			View view = group.getChildAt(index);
			if (view instanceof CameraSettingGroupView) {
				((CameraSettingGroupView) view).setColorIndex(colorIndex);
			}
		}
	}

	/**
	 * Installs a layout behaviour on the bottom bar; each time it finishes laying out a frame,
	 * setCurrentFrame applies that frame to the rest of the screen.
	 */
	@Override
	public void setupFrameManager(CameraFrameManager manager) {
		CameraLayoutBehavior behavior = new CameraLayoutBehavior(manager);
		((CoordinatorLayout.LayoutParams) mBottomBar.getLayoutParams()).setBehavior(behavior);
		behavior.setOnFrameConfigFinishListener(new CameraLayoutBehavior.OnFrameConfigFinishListener() {
			@Override
			public void onConfigFinished(CameraFrame frame) {
				setCurrentFrame(frame);
			}
		});
	}

	/**
	 * The Runnable runs on the preview's GL thread, not on the caller's thread.
	 */
	@Override
	public void queuePreviewGLEvent(Runnable runnable) {
		mPreviewView.queueEvent(runnable);
	}

	/**
	 * Also resets the more-settings row to its item 0.
	 */
	@Override
	public void hideAllSettingView() {
		mCameraTopBar.setVisibility(View.INVISIBLE);
		if (mSettingView != null) {
			mSettingView.setVisibility(View.INVISIBLE);
			mSettingView.getMoreSettingItem().setCurrent(0);
		}
	}

	/**
	 * Sets the captured bitmap as the gallery button image and pops it in with an overshoot scale.
	 */
	@Override
	public void showSnapPreview(Bitmap preview) {
		mGalleryButton.setImageBitmap(preview);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.expand_from_center);
		animation.setInterpolator(new OvershootInterpolator());
		mGalleryButton.startAnimation(animation);
	}

	/**
	 * Switches the shutter drawing to its timer state; the cast relies on the ShutterDrawable set
	 * in onCreateView.
	 */
	@Override
	public void beginShowTimer() {
		((ShutterDrawable) mShutterButton.getDrawable()).changeStatus(ShutterDrawable.Status.CAMERA_TIMER);
	}

	@Override
	public void endShowTimer() {
		((ShutterDrawable) mShutterButton.getDrawable()).changeStatus(ShutterDrawable.Status.CAMERA);
	}

	/**
	 * Called for each countdown value. Controls are hidden only while the top bar or effect button
	 * is still visible, so the first tick hides them and later ticks just update the count;
	 * tooltips are hidden as well.
	 */
	@Override
	public void showTimerCount(String count) {
		mIsInTimerShow = true;
		mFunctionView.clearFocusView();
		if (mCameraTopBar.getVisibility() == View.VISIBLE || mEffectButton.getVisibility() == View.VISIBLE) {
			hideAllSettingView();
			mEffectButton.setVisibility(View.INVISIBLE);
			mGalleryButton.setVisibility(View.INVISIBLE);
			mRandomButton.setVisibility(View.INVISIBLE);
		}
		mFunctionView.showTimerCount(count);
		mToolTipContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the timer flag at once, but the controls and tooltips return only when startAnim is
	 * true, and then through a posted Runnable that runs after the current message.
	 */
	@Override
	public void hideTimerCount(boolean startAnim) {
		mIsInTimerShow = false;
		mFunctionView.hideTimerCount();
		if (startAnim) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCameraTopBar.setVisibility(View.VISIBLE);
					mCameraTopBar.requestLayout();
					mEffectButton.setVisibility(View.VISIBLE);
					mGalleryButton.setVisibility(View.VISIBLE);
					mRandomButton.setVisibility(View.VISIBLE);
					mToolTipContainer.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Flashes the capture mask from 60 percent opacity to transparent over 100 ms, then makes it
	 * invisible again.
	 */
	@Override
	public void doCaptureAnim() {
		mSnapCaptureMask.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0.6f, 0);
		animation.setDuration(100);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSnapCaptureMask.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mSnapCaptureMask.startAnimation(animation);
	}

	/**
	 * True once the top mask has a laid-out height; a mask not yet laid out reports false.
	 */
	@Override
	public boolean hasTopMask() {
		return mTopBarMask.getHeight() != 0;
	}

	@Override
	public void requestRender() {
		mPreviewView.requestRender();
	}

	/**
	 * A mask that is already hidden, or a fragment without a context, makes this a no-op.
	 */
	@Override
	public void hideNullPreviewMask() {
		if (getContext() != null && mNullPreviewMask.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
			animation.setDuration(PREVIEW_ANIM_DURATION);
			mNullPreviewMask.startAnimation(animation);
			mNullPreviewMask.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Also cancels any centre tip, since the mask covers the preview.
	 */
	@Override
	public void showNullPreviewMask() {
		hideTip();
		mNullPreviewMask.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
		animation.setDuration(PREVIEW_ANIM_DURATION);
		mNullPreviewMask.startAnimation(animation);
	}

	@Override
	public void hideSwitchCamera() {
		mSwitchCameraButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Ignored until the picker is inflated. Loads the category list, loads the item list only when
	 * the current category has items, and returns the picker to its category row with the item row
	 * hidden and the current category centred.
	 */
	@Override
	public void setEffectData(List<EffectCategory> effectCategoryList, EffectCategory curCategory, EffectItem curEffect) {
		if (mEffectSelectView == null) {
			return;
		}

		mEffectCategoryAdapter.setData(effectCategoryList, curCategory);
		mEffectCategoryAdapter.notifyDataSetChanged();
		int itemWidth = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
		if (curCategory != null && !curCategory.getEffectItems().isEmpty()) {
			mEffectItemAdapter.setData(curCategory.getEffectItems(), curEffect);
		}

		mEffectSelectView.getEffectSelectView().setAdapter(mEffectItemAdapter);
		mEffectSelectView.getCategorySelectView().setVisibility(View.VISIBLE);
		mEffectSelectView.hideSelectBackWithoutAnimation();
		mEffectSelectView.getEffectSelectView().setVisibility(View.INVISIBLE);
		mEffectSelectView.getCategorySelectView().scrollToCenter(mEffectCategoryAdapter.getCurItemIndex(), itemWidth);

	}

	@Override
	public void showOrHideRandomEffect(boolean show) {
		mRandomButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The picker is inflated first because changeRandomEffect uses its adapters.
	 */
	@Override
	public void changeEffectWhenSwitchToFrontCamera(String effect) {
		if (mEffectSelectView == null) {
			loadEffectSelectView();
		}
		changeRandomEffect(effect, true);
	}

	/**
	 * Hides the whole page and closes the open viewing period, if any, so onPause does not report
	 * it again.
	 */
	@Override
	public void hide() {
		mRoot.setVisibility(View.INVISIBLE);
		if (mShowTime != 0) {
			BDEvent.cameraPage(System.currentTimeMillis() - mShowTime);
			mShowTime = 0;
		}
	}

	@Override
	public boolean isActive() {
		return isResumed();
	}

	/**
	 * Ignored while the null-preview mask is showing, so the camera cannot be switched before a
	 * preview is up.
	 */
	@OnClick(R.id.switch_camera)
	void onSwitchCameraClick() {
		if (mNullPreviewMask.getVisibility() != View.VISIBLE) {
			mPresenter.switchCamera(true);
		}
	}

	/**
	 * Counts the click and stores its time before hiding the tip and letting the presenter open
	 * the guide.
	 */
	@OnClick(R.id.guide_pms_tip)
	void onGuideTipClick() {
		int count = AdvPref.getExitpopGuideTipClickCount();
		AdvPref.setExitpopGuideTipClickCount(count + 1);
		AdvPref.setExitpopGuideTipLastClickTime(System.currentTimeMillis());
		mGuidePmsTip.setVisibility(View.GONE);
		mPresenter.openGuidePms(getContext());
	}

	/**
	 * In snap mode the current category key, from the picker adapter when it exists and otherwise
	 * from the presenter's live preview category, is checked for payment; a paid category opens
	 * the pay sheet and no picture is taken.
	 */
	@OnClick(R.id.shutter_button)
	void onShutterClick() {
		if (mPresenter.isSnapMode()) {
			String countryKey;
			if (mEffectCategoryAdapter != null) {
				countryKey = mEffectCategoryAdapter.getCurItem().key;
			} else {
				countryKey = mPresenter.getLivePreviewEffectCategory().key;
			}

			if (FilterVipManager.needPay(getActivity(), countryKey)) {
				FilterPayFragment.showFilterPayFragment(countryKey, mVipPayManager, getFragmentManager(), null);
				return;
			}
		}
		// A capture also clears the new-effect red dot and its stored flag.
		if (mNewEffectPoint.getVisibility() == View.VISIBLE) {
			mNewEffectPoint.setVisibility(View.GONE);
			TinyPref.getInstance().putBoolean(KEY_NEW_EFFECT_RED_POINT, false);
		}
		mPresenter.takePicture();
		if (mPresenter.isFrontCamera()) {
			BDEvent.cameraShotFront();
		} else {
			BDEvent.cameraShotBack();
		}
		// Reports the picker's current item key when one is selected, else the presenter's current
		// effect key.
		BDEvent.filterId((mEffectItemAdapter != null && mEffectItemAdapter.getCurItem() != null) ?
				mEffectItemAdapter.getCurItem().key : mPresenter.getCurrentEffect().key);
	}

	/**
	 * Closes the picker, inflates the panel on first use and slides it in. Open tooltips are
	 * removed directly, so their shown counters and flags are not updated the way the dismiss
	 * methods would update them.
	 */
	@OnClick(R.id.camera_setting)
	void onCameraSettingClick() {
		hideEffectSelectView();
		if (mSettingView == null) {
			loadTopSetting();
		}
		showTopSetting();
		if (mEffectBtnTooltip != null) {
			mEffectBtnTooltip.remove();
			mEffectBtnTooltip = null;
		}
		if (mRandomBtnTooltip != null) {
			mRandomBtnTooltip.remove();
			mRandomBtnTooltip = null;
		}
		if (mNewEffectTooltip != null) {
			mNewEffectTooltip.remove();
			mNewEffectTooltip = null;
		}
	}

	/**
	 * ViewStub.inflate works only once, so this must run only while mSettingView is null, as
	 * onCameraSettingClick checks. The new panel is styled for the current top mask and then
	 * filled in by the presenter.
	 */
	private void loadTopSetting() {
		mSettingView = (SettingView) mSettingStub.inflate();

		changeTopBarStatus(mTopBarMask.getCurrentState().height != 0 ? STATUS_TOP_MASK : STATUS_DEFAULT);

		mPresenter.setupSettingTop();
	}

	/**
	 * The compact top bar is hidden while the panel slides in from above; ApiAdapter decides
	 * whether views shown over the GL surface need an explicit relayout.
	 */
	private void showTopSetting() {
		mCameraTopBar.setVisibility(View.INVISIBLE);
		if (mSettingView != null) {
			mSettingView.setVisibility(View.VISIBLE);
		}
		if (ApiAdapter.shouldRelayoutWhenVisibleOnGLView()) {
			mSettingView.requestLayout();
		}
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up_to_center);
		animation.setInterpolator(new FastOutSlowInInterpolator());
		mSettingView.startAnimation(animation);
	}

	/**
	 * Acts only while the panel is visible: starts the slide-out, restores the compact top bar
	 * with the same relayout rule, then marks the panel GONE.
	 */
	@Override
	public void hideTopSetting() {
		if (mSettingView != null && mSettingView.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_center_to_up);
			animation.setInterpolator(new FastOutSlowInInterpolator());
			mSettingView.startAnimation(animation);
			mCameraTopBar.setVisibility(View.VISIBLE);
			if (ApiAdapter.shouldRelayoutWhenVisibleOnGLView()) {
				mCameraTopBar.requestLayout();
			}
			mSettingView.setVisibility(View.GONE);
		}
	}

	/**
	 * In f1b1 the picker slides up and the bottom bar animates back to its f1b1 height over 250
	 * ms; in other frames it slides down and the random button comes back.
	 */
	@Override
	public void hideEffectSelectView() {
		if (mEffectSelectView != null && mEffectSelectView.getVisibility() == View.VISIBLE) {
			if (mBottomBar.getCurrentFrame() == CameraFrame.f1b1) {
				mEffectSelectView.hideUp(null);
				mBottomBar.animateLayoutPosition(mBottomBar.getState(CameraFrame.f1b1).height, 250);
			} else {
				mEffectSelectView.hideDown(null);
				showOrHideRandomEffect(true);
			}
		}
	}

	/**
	 * Leaves the picker open in f1b1 and closes it in any other frame.
	 */
	@Override
	public void switchCameraHideEffectSelectView() {
		if (mBottomBar.getCurrentFrame() != CameraFrame.f1b1) {
			hideEffectSelectView();
		}
	}

	@OnClick(R.id.gallery_button)
	void onGalleryClick() {
		// 跳转到相册编辑
		getImageFromAlbum();
	}

	/**
	 * Closes the settings panel and clears the red dot, then toggles the picker. The effect-button
	 * tooltip is dismissed before the toggle, so a first opening can already schedule the category
	 * tooltip; an open new-effect tooltip also applies its effect.
	 */
	@OnClick(R.id.effect_button)
	void onEffectClick() {
		hideTopSetting();
		if (mNewEffectPoint.getVisibility() == View.VISIBLE) {
			mNewEffectPoint.setVisibility(View.GONE);
			TinyPref.getInstance().putBoolean(KEY_NEW_EFFECT_RED_POINT, false);
		}
		if (mEffectBtnTooltip != null) {
			dismissEffectBtnTooltip();
		}

		toggleEffectView();
		if (mNewEffectTooltip != null) {
			dismissNewEffectTooltip();
			changeRandomEffect(NEW_EFFECT_KEY_TO_CHANGE, true);
		}
		if (mRandomBtnTooltip != null) {
			mRandomBtnTooltip.remove();
			mRandomBtnTooltip = null;
		}
	}

	/**
	 * Draws a random effect key, with randomEffect on the front camera and
	 * randomAllEffectNoneWeight on the back, and draws once more if it matches the current item;
	 * the second draw is used as is. The picker is inflated and closed first because
	 * changeRandomEffect needs its adapters.
	 */
	@OnClick(R.id.random_btn)
	void onRandomClick() {
		if (mEffectSelectView == null) {
			loadEffectSelectView();
		}
		hideEffectSelectView();
		String effectKey;
		if (mPresenter.isFrontCamera()) {
			effectKey = EffectShowManager.getInstance().randomEffect();
			if (mEffectItemAdapter.getCurItem() != null && effectKey.equals(mEffectItemAdapter.getCurItem().key)) {
				effectKey = EffectShowManager.getInstance().randomEffect();
			}
		} else {
			effectKey = EffectShowManager.getInstance().randomAllEffectNoneWeight();
			if (mEffectItemAdapter.getCurItem() != null && effectKey.equals(mEffectItemAdapter.getCurItem().key)) {
				effectKey = EffectShowManager.getInstance().randomAllEffectNoneWeight();
			}
		}
		changeRandomEffect(effectKey, true);

		if (mRandomBtnTooltip != null) {
			dismissRadomBtnTooltip();
		}
	}

	/**
	 * Selects an effect by key across both adapters, the presenter and the picker scroll
	 * positions. An unknown key, or an item without a category, returns with nothing changed.
	 */
	private void changeRandomEffect(String effectKey, boolean needShowTips) {
		EffectItem item = PGEffectManager.getInstance().getEffectById(effectKey);
		if (item == null) {
			return;
		}
		EffectCategory category = PGEffectManager.getInstance().getEffectCategoryByEffectItem(item);
		if (category == null) {
			return;
		}
		int itemWidth = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
		// Listeners are detached while the adapters are changed from code and re-attached at the
		// end, so these selections are not handled again through the click listeners.
		mEffectCategoryAdapter.setCurItemClickListener(null);
		mEffectItemAdapter.setCurItemClickListener(null);
		mEffectCategoryAdapter.setCurItem(category);
		mPresenter.changeEffectCategory(category);
		mEffectSelectView.getCategorySelectView().scrollToCenter(mEffectCategoryAdapter.getCurItemIndex(), itemWidth);
		mEffectItemAdapter.setData(category.getEffectItems(), item);
		mPresenter.changeEffectItem(item);
		mEffectSelectView.getEffectSelectView().setAdapter(mEffectItemAdapter);
		// The current index is clamped into the item range; with 5 items, -1 becomes 0 and 7
		// becomes 4.
		int itemIndex = CaculateUtils.clamp(mEffectItemAdapter.getCurItemIndex(), 0, category.getEffectItems().size() - 1);
		mEffectSelectView.getEffectSelectView().scrollToCenter(itemIndex, itemWidth);
		if (needShowTips) {
			if (item.liveSupport) {
				showCenterTip(getString(item.nameRes));
			} else {
				// Effects without live preview get a two-line tip: the name, then the
				// not-supported text at 20 sp. For a 4-character name the prefix with its newline
				// is 5 long, so the span runs from 5 to 5 plus the suffix length.
				String prefixStr = getString(item.nameRes) + "\n";
				String suffixStr = getString(R.string.tips_not_support_live_preview);
				SpannableString spannableString = new SpannableString(prefixStr + suffixStr);
				spannableString.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(20)), prefixStr.length(), prefixStr.length() + suffixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				showCenterTip(spannableString);
			}
		}
		mEffectCategoryAdapter.setCurItemClickListener(mEffectCategoryListener);
		mEffectItemAdapter.setCurItemClickListener(mEffectItemListener);
	}

	/**
	 * Needs mEffectSelectView to be inflated. In f1b1 the picker uses showDown and hideUp and the
	 * bottom bar may move; in other frames it uses showUp and hideDown, and the random button is
	 * hidden while the picker is open.
	 */
	private void toggleEffectViewInner() {
		if (mBottomBar.getCurrentFrame() == CameraFrame.f1b1) {
			if (mEffectSelectView.getVisibility() == View.VISIBLE) {
				mEffectSelectView.hideUp(null);
				mBottomBar.animateLayoutPosition(mBottomBar.getState(CameraFrame.f1b1).height, 250);
			} else {
				// pos is the bottom mask's f1b1 height minus the picker height; with 600 and 200
				// it is 400, so a bar whose f1b1 height is 500 animates to 400, while one at 350
				// stays put.
				int pos = mBottomBarMask.getState(CameraFrame.f1b1).height - getResources().getDimensionPixelOffset(R.dimen.effect_select_view_height);
				mEffectSelectView.showDown(null);
				if (pos < mBottomBar.getState(CameraFrame.f1b1).height) {
					mBottomBar.animateLayoutPosition(pos, 250);
				}
			}
		} else {
			if (mEffectSelectView.getVisibility() == View.VISIBLE) {
				mEffectSelectView.hideDown(null);
				showOrHideRandomEffect(true);
			} else {
				mEffectSelectView.showUp(null);
				showOrHideRandomEffect(false);
			}
		}
	}

	/**
	 * On first use the picker is inflated and the toggle is posted 300 ms later; the category
	 * tooltip, when armed, follows at 500 ms, after the picker has opened. Later calls toggle at
	 * once.
	 */
	private void toggleEffectView() {
		if (mEffectSelectView == null) {
			loadEffectSelectView();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toggleEffectViewInner();
				}
			}, 300);
			if (mNeedShowEffectItemTooltip) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showEffectItemTooltip();
					}
				}, 500);
			}
		} else {
			toggleEffectViewInner();
		}
	}

	// 从相册选取图片
	private void getImageFromAlbum() {
		// The picker is started only if some activity can handle ACTION_PICK for images; otherwise
		// the tap does nothing and nothing is shown.
		L.d("get image from alum result");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		PackageManager manager = getContext().getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);

		if (!list.isEmpty()) {
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		}
	}

	/**
	 * Inflates the picker stub once, builds both adapters and their listeners, sets horizontal
	 * layout managers, asks the presenter for effect data and places the picker against the bottom
	 * mask.
	 */
	private void loadEffectSelectView() {
		if (mEffectSelectView == null) {
			ViewGroup view = (ViewGroup) mEffectSelectViewStub.inflate();
			mEffectSelectView = (EffectSelectView) view.getChildAt(0);

			mEffectItemAdapter = new EffectItemAdapter();
			final int itemWidth = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);

			mEffectItemListener = new BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener() {
				@Override
				public void onCurItemSelected(boolean selected, int position) {
					// Deselection callbacks are ignored; a selected item is scrolled to centre,
					// smoothly when the whole picker is visible and instantly otherwise, then
					// applied through the presenter with a centre tip.
					if (!selected) {
						return;
					}

					if (mEffectSelectView.getEffectSelectView().getVisibility() == View.VISIBLE) {
						if (mEffectSelectView.getVisibility() == View.VISIBLE) {
							mEffectSelectView.getEffectSelectView().smoothScrollToCenter(position);
						} else {
							mEffectSelectView.getEffectSelectView().scrollToCenter(position, itemWidth);
						}
					}
					EffectItem item = mEffectItemAdapter.getItem(position);
					mPresenter.changeEffectItem(item);
					if (item.liveSupport) {
						showCenterTip(getString(item.nameRes));
					} else {
						String prefixStr = getString(item.nameRes) + "\n";
						String suffixStr = getString(R.string.tips_not_support_live_preview);
						SpannableString spannableString = new SpannableString(prefixStr + suffixStr);
						spannableString.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(20)), prefixStr.length(), prefixStr.length() + suffixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						showCenterTip(spannableString);
					}
				}
			};

			mEffectItemAdapter.setCurItemClickListener(mEffectItemListener);

			mEffectCategoryAdapter = new EffectCategoryAdapter();
			mEffectCategoryListener = new BaseSingleSelectRecyclerListAdapter.OnCurItemSelectedListener() {
				@Override
				public void onCurItemSelected(boolean selected, final int position) {
					// When selected is true, the category's first item is applied with a tip and
					// the row scrolls to index 0; when false, the current item index is kept,
					// clamped into this category's range, and nothing is sent to the presenter. An
					// empty category applies EffectTable.NORMAL instead and opens no item row.
					EffectCategory category = mEffectCategoryAdapter.getItem(position);
					List<EffectItem> items = category.getEffectItems();
					if (!items.isEmpty()) {
						int index = 0;
						if (selected) {
							mPresenter.changeEffectCategory(category);
							mPresenter.changeEffectItem(items.get(0));
							EffectItem item = items.get(0);
							if (item.liveSupport) {
								showCenterTip(getString(item.nameRes));
							} else {
								String prefixStr = getString(item.nameRes) + "\n";
								String suffixStr = getString(R.string.tips_not_support_live_preview);
								SpannableString spannableString = new SpannableString(prefixStr + suffixStr);
								spannableString.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(20)), prefixStr.length(), prefixStr.length() + suffixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								showCenterTip(spannableString);
							}
							mEffectItemAdapter.setData(items, item);
						} else {
							index = mEffectItemAdapter.getCurItemIndex();
							index = CaculateUtils.clamp(index, 0, items.size() - 1);
							mEffectItemAdapter.setData(items, items.get(index));
						}
						mEffectSelectView.getEffectSelectView().setAdapter(mEffectItemAdapter);
						mEffectSelectView.getEffectSelectView().scrollToCenter(index, itemWidth);
						mEffectSelectView.getCategorySelectView().hideWithAnimation();
						mEffectSelectView.showSelectBackWithAnimation();
						mEffectSelectView.getEffectSelectView().setVisibility(View.VISIBLE);

						// One-shot layout listener: after the item row lays out, the expand
						// animation starts from the left edge of the tapped category view, or from
						// -1 when that view is not on screen, and the listener then removes
						// itself.
						mEffectSelectView.getEffectSelectView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								View view = ((LinearLayoutManager) mEffectSelectView.getCategorySelectView().getLayoutManager()).findViewByPosition(position);
								if (view != null) {
									mEffectSelectView.getEffectSelectView().startExpandAnim(view.getLeft());
								} else {
									mEffectSelectView.getEffectSelectView().startExpandAnim(-1);
								}
								mEffectSelectView.getEffectSelectView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						});
					} else {
						mPresenter.changeEffectCategory(category);
						mPresenter.changeEffectItem(EffectTable.NORMAL);
						showCenterTip(getString(EffectTable.NORMAL.nameRes));
					}
				}
			};

			mEffectCategoryAdapter.setCurItemClickListener(mEffectCategoryListener);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mEffectSelectView.getCategorySelectView().setLayoutManager(layoutManager);
			mEffectSelectView.getCategorySelectView().setAdapter(mEffectCategoryAdapter);

			layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mEffectSelectView.getEffectSelectView().setLayoutManager(layoutManager);

			// Effect data is requested only after both adapters and layout managers are in place.
			mPresenter.setEffectData();

			int top = mBottomBarMask.getTop();
			int height = getResources().getDimensionPixelOffset(R.dimen.effect_select_view_height);
			// In f1b1 the picker's top margin equals the bottom mask top; in other frames it sits
			// one picker height higher, so a top of 1500 and a height of 200 give 1300. The float
			// state follows the same split as in setCurrentFrame.
			if (mBottomBar.getCurrentFrame() == CameraFrame.f1b1) {
				((CoordinatorLayout.LayoutParams) view.getLayoutParams()).topMargin = top;
				mEffectSelectView.setFloatState(false);
			} else {
				((CoordinatorLayout.LayoutParams) view.getLayoutParams()).topMargin = top - height;
				mEffectSelectView.setFloatState(true);
			}
		}
	}

	/**
	 * Steps the selection for a swipe. While the current category key is "normal", the category
	 * adapter is stepped instead of the items; a true argument takes the previous circular
	 * neighbour and false the next.
	 */
	private void changeEffect(boolean next) {
		if (mEffectSelectView == null) {
			loadEffectSelectView();
		}
		if (mEffectCategoryAdapter.getCurItem() != null && "normal".equals(mEffectCategoryAdapter.getCurItem().key)) {
			EffectCategory category = (EffectCategory) (next ? mEffectCategoryAdapter.getPrevCircle() : mEffectCategoryAdapter.getNextCircle());
			if (category != null) {
				mEffectCategoryAdapter.setCurItem(category);
			}
			int itemWidth = getResources().getDimensionPixelOffset(R.dimen.effect_category_width_camera);
			mEffectSelectView.getCategorySelectView().scrollToCenter(mEffectCategoryAdapter.getCurItemIndex(), itemWidth);
			return;
		}

		EffectItem item = (EffectItem) (next ? mEffectItemAdapter.getPrevCircle() : mEffectItemAdapter.getNextCircle());
		mEffectItemAdapter.setCurItem(item);
		if (mEffectSelectView.getEffectSelectView().getVisibility() != View.VISIBLE) {
			mEffectCategoryAdapter.setCurItem(mEffectCategoryAdapter.getCurItem());
		}
	}

	/**
	 * Only successful pick results with data go on; the Uri opens in pre-edit with the category
	 * and item from the last jumpGallery event, null if there was none.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (data == null) {
				return;
			}
			//获得图片的uri
			Uri uri = data.getData();
			L.d("get image from alum result:" + uri);
			mPresenter.pickPictureFromGalleryToPreEdit(getContext(), uri, mEditEffectCategory, mEditEffectItem);
		}
	}

	/**
	 * Runs on the GL thread; the presenter builds the preview surface before the camera session.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		L.d("onSurfaceCreated");
		mPresenter.createPreviewSurface();
		mPresenter.createCameraSession();
	}


	/**
	 * Runs on the GL thread and passes the new surface size in pixels.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		L.d("onSurfaceChanged, w:%d,%d", width, height);
		mPresenter.changeSurfaceSize(width, height);
	}

	/**
	 * Runs on the GL thread once per requested render, because the view uses
	 * RENDERMODE_WHEN_DIRTY.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		mPresenter.render();
	}

	@Override
	public void surfaceDestroyed() {
		L.d("surfaceDestroyed");
		mPresenter.destroySurface();
	}

	/**
	 * Focus drawing calls from the presenter are forwarded unchanged to the function view.
	 */
	@Override
	public void setFocusUiCenter(int centerX, int centerY) {
		mFunctionView.setFocusUiCenter(centerX, centerY);
	}

	@Override
	public void drawFocusStart(boolean autoFocus) {
		mFunctionView.drawFocusStart(autoFocus);
	}

	@Override
	public void drawFocusSuccess() {
		mFunctionView.drawFocusSuccess();
	}

	@Override
	public void drawFocusFail() {
		mFunctionView.drawFocusFail();
	}

	@Override
	public void clearFocusView() {
		mFunctionView.clearFocusView();
	}

	/**
	 * Event bus subscriber that lets the presenter reload the more-settings data.
	 */
	@Override
	@Subscribe
	public void onEvent(ReloadCameraSettingEvent event) {
		mPresenter.reloadMoreSettings();
	}

	/**
	 * Brings the camera page back. With jumpGallery it only stores the requested keys and opens
	 * the gallery picker; otherwise it matches the camera facing to cameraType, applies the
	 * requested effect or reloads the last one, and refreshes picker data. Either way the page,
	 * controls and thumbnail are shown and a viewing period starts.
	 */
	@Override
	@Subscribe
	public void onEvent(final ShowCameraEvent event) {
		if (event.jumpGallery) {
			mEditEffectCategory = event.effectCategory;
			mEditEffectItem = event.effectItem;
			getImageFromAlbum();
		} else {
			// A switch is requested when type 2 arrives while the front camera is active, or type
			// 1 while it is not; any other type keeps the current camera.
			if (event.cameraType == 2 && mPresenter.isFrontCamera()) {
				mPresenter.switchCamera(false);
			} else if (event.cameraType == 1 && !mPresenter.isFrontCamera()) {
				mPresenter.switchCamera(false);
			}
			// Both keys must resolve; a valid category with an unknown item falls back to the last
			// effect, and only a resolved pair opens the picker.
			if (PGEffectManager.getInstance().getEffectCategoryById(event.effectCategory) != null
					&& PGEffectManager.getInstance().getEffectById(event.effectItem) != null) {
				mPresenter.changeEffectCategory(PGEffectManager.getInstance().getEffectCategoryById(event.effectCategory));
				mPresenter.changeEffectItem(PGEffectManager.getInstance().getEffectById(event.effectItem));
				toggleEffectView();
			} else {
				mPresenter.loadLastEffect();
			}
			mPresenter.setEffectData();
		}
		loadThumbnail(true);
		mCameraTopBar.setVisibility(View.VISIBLE);
		mEffectButton.setVisibility(View.VISIBLE);
		mGalleryButton.setVisibility(View.VISIBLE);
		mPreviewView.setVisibility(View.VISIBLE);
		mRoot.setVisibility(View.VISIBLE);
		setUserVisibleHint(true);
		mShowTime = System.currentTimeMillis();
	}

	/**
	 * Hides the preview and settings, closes the picker except in f1b1, restores the random button
	 * and saves the effect; the false visibility hint also stops thumbnail refreshes from the
	 * processed-picture receiver.
	 */
	@Override
	@Subscribe
	public void onEvent(HideCameraEvent event) {
		mPreviewView.setVisibility(View.INVISIBLE);
		hideAllSettingView();
		if (mEffectSelectView != null) {
			if (mBottomBar.getCurrentFrame() != CameraFrame.f1b1) {
				mEffectSelectView.setVisibility(View.INVISIBLE);
			}
		}
		showOrHideRandomEffect(true);
		mPresenter.saveLastEffect();
		setUserVisibleHint(false);
	}

	/**
	 * Back closes the top panel, else the picker, else cancels a running timer capture, in that
	 * order, and returns true for whichever acted; false lets the host handle it. The category
	 * tooltip is dismissed in every case.
	 */
	@Override
	public boolean onBackPressed() {
		dismissEffectItemTooltip();
		if (mSettingView != null && mSettingView.getVisibility() == View.VISIBLE) {
			hideTopSetting();
			return true;
		} else if (mEffectSelectView != null && mEffectSelectView.getVisibility() == View.VISIBLE) {
			hideEffectSelectView();
			return true;
		}

		if (mIsInTimerShow) {
			mPresenter.cancelTimerTakePicture();
			return true;
		}
		return false;
	}

	/**
	 * Volume keys are consumed on key down whenever a presenter is set, which keeps them from
	 * changing the volume; the capture happens on key up.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode)
				&& mPresenter != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode)) {
			if (mPresenter != null) {
				mPresenter.takePicture();
				return true;
			}
		}
		return false;
	}

	/**
	 * Empty or null text is ignored. Any pending hide is cancelled before the new text appears,
	 * and a new hide is sent 2000 ms after the show animation ends, so each tip in a quick series
	 * stays for the full time.
	 */
	private void showCenterTip(CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		mHandler.removeMessages(MSG_HIDE_PREVIEW_TIPS);
		mCenterTip.setText(text);
		mCenterTip.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down_show);
		animation.setInterpolator(new FastOutSlowInInterpolator());
		animation.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_PREVIEW_TIPS, 2000);
			}
		});
		mCenterTip.startAnimation(animation);
	}

	/**
	 * Called by the handler's hide message and by showNullPreviewMask; clears the running
	 * animation as well as any pending hide.
	 */
	public void hideTip() {
		mHandler.removeMessages(MSG_HIDE_PREVIEW_TIPS);
		mCenterTip.setAnimation(null);
		mCenterTip.setVisibility(View.GONE);
	}

	/**
	 * Decodes the newest thumbnail on the thread pool and shows it on the gallery button, with a
	 * pop animation when asked. The background step returns null, leaving the button unchanged,
	 * when there is no last picture, its saved file is gone, the thumbnail file is missing, or
	 * that file is not newer than mThumbnailModifyTime.
	 */
	private void loadThumbnail(final boolean animation) {
		new AsyncTask<Object, Object, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... params) {
				PictureProcessInfo pictureInfo = PictureDbHelper.instance().getLastPicture();
				if (pictureInfo == null || !new File(pictureInfo.savePath).exists()) {
					return null;
				}

				File file = new File(StorageUtils.getInstance().getPictureLastThumbnailFile());
				if (!file.exists() || file.lastModified() <= mThumbnailModifyTime) {
					return null;
				}

				Bitmap thumbnail = BitmapUtils.decodeBitmap(StorageUtils.getInstance().getPictureLastThumbnailFile());
				mThumbnailModifyTime = file.lastModified();

				return thumbnail;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The result is dropped if the fragment was detached or lost its context while
				// decoding.
				if (!isDetached() && getContext() != null && bitmap != null) {
					mGalleryButton.setImageBitmap(bitmap);
					if (animation) {
						Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.expand_from_center);
						scaleUp.setInterpolator(new OvershootInterpolator());
						mGalleryButton.startAnimation(scaleUp);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * True when the activity was started with ACTION_IMAGE_CAPTURE or its secure variant;
	 * onCreateView passes this to the presenter.
	 */
	private boolean isFromImageCaptureIntent() {
		Intent intent = getActivity().getIntent();
		return intent.getAction() != null && (intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE) || intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Hands the fragment to the application's RefWatcher after destruction, when one is
	 * configured.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ICApplication.getRefWatcher() != null) {
			ICApplication.getRefWatcher().watch(this);
		}
	}

	/**
	 * Classifies each touch gesture once and keeps the choice in mDispatch: focus for touches in
	 * the focus area, zoom once a pinch starts, effect select after a mostly horizontal swipe,
	 * hide top bar when the panel is open, none otherwise. Later events of the gesture are handled
	 * by that choice.
	 */
	private class CameraTouchHandler implements View.OnTouchListener {

		static final int DISPATCH_TO_NONE = 0;
		static final int DISPATCH_TO_FOCUS = 2;
		static final int DISPATCH_TO_EFFECT_SELECT = 3;
		static final int DISPATCH_TO_ZOOM = 4;
		static final int DISPATCH_TO_HIDE_TOP_BAR = 12;
		private final int mTouchSlopSquare;
		int mDispatch;
		private float mDownFocusX;
		private float mDownFocusY;
		boolean mIsSupportTouchFocus;

		CameraTouchHandler(Context context) {
			int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			// Squared distance limit of twice the squared touch slop, so a move counts as a swipe
			// beyond slop times the square root of 2; a slop of 8 gives 128.
			mTouchSlopSquare = touchSlop * 2 * touchSlop;
			mScaleGestureDetector = new ScaleGestureDetector(context, new CameraScaleListener());
		}


		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
				// Every gesture starts from a clean state, with the down point recorded as both
				// zoom anchor and swipe origin.
				case MotionEvent.ACTION_DOWN: {
					mScaleGestureDetector.onTouchEvent(event);
					mZoomView.setPoint1(event.getX(), event.getY());
					mDispatch = DISPATCH_TO_NONE;
					mIsSupportTouchFocus = false;
					mDownFocusX = event.getX();
					mDownFocusY = event.getY();

					// During a timer countdown the gesture is refused by returning false, so no
					// more events of it arrive.
					if (mIsInTimerShow) {
						return false;
					}
					// With the panel open the gesture only closes it on up; focus is not tried.
					if (mSettingView != null && mSettingView.getVisibility() == View.VISIBLE) {
						mDispatch = DISPATCH_TO_HIDE_TOP_BAR;
						break;
					} else if (mEffectSelectView != null && mEffectSelectView.getVisibility() == View.VISIBLE
							&& mBottomBar.getCurrentFrame() != CameraFrame.f1b1) {
						hideEffectSelectView();
					}
					// An open floating picker was closed above without ending the gesture. Focus
					// then needs both presenter support and a point inside the focus area, and a
					// pressed focus indicator is drawn at once.
					mIsSupportTouchFocus = mPresenter.isSupportTouchFocus();
					mIsSupportTouchFocus &= mFunctionView.isInFocusShowArea((int) event.getX(), (int) event.getY());
					if (mIsSupportTouchFocus) {
						mDispatch = DISPATCH_TO_FOCUS;
						// 显示移动区域内的触摸
						mFunctionView.preShowFocusDown((int) event.getX(), (int) event.getY());
					}
				}
				break;
				case MotionEvent.ACTION_MOVE: {
					// The scale detector is fed only while no gesture is chosen, or while zooming
					// or dismissing the panel; a second finger seen here switches the gesture to
					// zoom.
					if (mDispatch == DISPATCH_TO_NONE || DISPATCH_TO_HIDE_TOP_BAR == mDispatch || DISPATCH_TO_ZOOM == mDispatch) {
						mScaleGestureDetector.onTouchEvent(event);
						// 错过了DOWN，检测到二指了
						if (mScaleGestureDetector.isInProgress()) {
							mZoomView.setPoint1(event.getX(), event.getY());
							mDispatch = DISPATCH_TO_ZOOM;
						}
					}
					if (mDispatch == DISPATCH_TO_NONE || DISPATCH_TO_HIDE_TOP_BAR == mDispatch) {
						int dx = (int) (event.getX() - mDownFocusX);
						int dy = (int) (event.getY() - mDownFocusY);
						// Past the slop, a move with more horizontal than vertical travel becomes
						// an effect swipe and steps the effect once, passing true for rightward
						// travel. For example dx 9 and dy 7 give 130, above a limit of 128, and
						// since 9 exceeds 7 the effect changes.
						if (dx * dx + dy * dy > mTouchSlopSquare) {
							if (Math.abs(dx) > Math.abs(dy)) {
								// 水平方向移动大，认为是切换滤镜
								mDispatch = DISPATCH_TO_EFFECT_SELECT;
								// 向右滑动默认为上一个滤镜
								changeEffect(dx >= 0);
							}
						}
					} else if (DISPATCH_TO_FOCUS == mDispatch && mIsSupportTouchFocus) {
						// 显示移动区域内的触摸
						mFunctionView.preShowFocusMove((int) event.getX(), (int) event.getY());
					}
				}
				break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					// 还没处理完双指
					if (DISPATCH_TO_ZOOM == mDispatch) {
						// A zoom gesture passes its last event to the scale detector so the scale
						// can end.
						mScaleGestureDetector.onTouchEvent(event);
					} else if (DISPATCH_TO_FOCUS == mDispatch || mDispatch == DISPATCH_TO_NONE) {
						// Touch focus goes to the presenter at the up point for focus gestures and
						// for plain taps, even when the focus UI is not supported; swipes and
						// zooms never focus.
						if (mIsSupportTouchFocus) {
							// 显示手指按下区域的固定动画
							mFunctionView.preShowFocusUp();
						}
						// 无论mIsSupportTouchFocus是否true, 都会调, 有相机的逻辑处理
						mPresenter.touchFocus(event.getX(), event.getY());
					} else if (DISPATCH_TO_HIDE_TOP_BAR == mDispatch) {
						hideTopSetting();
					}
				}
				break;
			}
			// Every event is consumed, except the refused down during a timer.
			return true;
		}
	}

	/**
	 * Turns pinch gestures into zoom values shown on the zoom view and sent to the presenter.
	 */
	private class CameraScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mZoomView.setPoint2(detector.getFocusX(), detector.getFocusY());
			// Each step adds the scale factor minus 1 to the current zoom; from 1.5 with a factor
			// of 1.1 it asks for 1.6, and the zoom view's resulting value is what the presenter
			// receives.
			mZoomView.setCurrentValue(mZoomView.getCurrentZoom() + detector.getScaleFactor() - 1);
			mPresenter.setZoom(mZoomView.getCurrentZoom());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning false when zoom is unsupported keeps the detector from starting a scale,
			// so isInProgress stays false and the gesture never becomes a zoom.
			boolean support = mPresenter.isSupportZoom();
			if (support) {
				mZoomView.setVisibility(View.VISIBLE);
			}
			return support;
		}

		/**
		 * Hides the zoom view again when the pinch ends.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			if (mZoomView.getVisibility() == View.VISIBLE) {
				mZoomView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Stored for the pay sheet that onShutterClick opens for a paid snap-mode capture.
	 */
	public void setVipPayManager(VipPayManager vipPayManager) {
		this.mVipPayManager = vipPayManager;
	}
}
