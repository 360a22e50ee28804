/*
 * Looks up each of CameraFragment's views by id in the inflated layout, assigns them to the
 * fragment's fields and wires seven clickable views to the fragment's handler methods. The
 * constructor runs on the UI thread once the layout exists. unbind undoes all of it: it nulls the
 * fields, removes the click listeners and forgets the target, after which a second unbind throws.
 * The fragment fields are written directly, so they must stay visible to this class and keep the
 * types used here.
 */
package us.renbenix.icecream.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.AutoFitGLSurfaceView;
import us.renbenix.icecream.camera.ui.CameraFrameLayout;
import us.renbenix.icecream.camera.ui.CameraFunctionView;
import us.renbenix.icecream.ui.widget.RedPointImageView;
import us.renbenix.icecream.ui.widget.ZoomView;
import us.renbenix.pgtooltip.ToolTipRelativeLayout;

/**
 * Binds CameraFragment's views and click handlers from fragment_camera.
 */
public class CameraFragment_ViewBinding<T extends CameraFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The view_ fields hold the clickable views themselves, apart from the fragment's fields, so
   * unbind can still remove their listeners after it has nulled the fragment fields.
   */
  private View view_switch_camera;

  private View view_guide_pms_tip;

  private View view_shutter_button;

  private View view_camera_setting;

  private View view_gallery_button;

  private View view_effect_button;

  private View view_random_btn;

  @UiThread
  public CameraFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A single scratch variable serves every clickable view. Each one is found untyped, cast into
    // its fragment field, kept in its view_ field and then given a listener, in that order.
    View view;
    // The required lookups throw IllegalStateException naming the quoted field when the id is
    // missing from source or the view has another type. A layout change that drops or retypes a
    // view therefore fails here, at bind time.
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'mPreviewView'", AutoFitGLSurfaceView.class);
    target.mFunctionView = Utils.findRequiredViewAsType(source, R.id.function_view, "field 'mFunctionView'", CameraFunctionView.class);
    target.mZoomView = Utils.findRequiredViewAsType(source, R.id.zoom_view, "field 'mZoomView'", ZoomView.class);
    // The description names both the field and the handler because one lookup serves both. The
    // cast follows as a separate step so the untyped view can also be kept for unbind.
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'mSwitchCameraButton' and method 'onSwitchCameraClick'");
    target.mSwitchCameraButton = Utils.castView(view, R.id.switch_camera, "field 'mSwitchCameraButton'", ImageView.class);
    view_switch_camera = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and restores it
    // on the main thread's next message. A double tap, or two buttons tapped at once, therefore
    // runs a single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click goes straight to the fragment's handler; the clicked view p0 is not passed on.
        target.onSwitchCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_button, "field 'mGalleryButton' and method 'onGalleryClick'");
    target.mGalleryButton = Utils.castView(view, R.id.gallery_button, "field 'mGalleryButton'", ImageView.class);
    view_gallery_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_button, "field 'mEffectButton' and method 'onEffectClick'");
    target.mEffectButton = Utils.castView(view, R.id.effect_button, "field 'mEffectButton'", ImageView.class);
    view_effect_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEffectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.random_btn, "field 'mRandomButton' and method 'onRandomClick'");
    target.mRandomButton = Utils.castView(view, R.id.random_btn, "field 'mRandomButton'", ImageView.class);
    view_random_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRandomClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shutter_button, "field 'mShutterButton' and method 'onShutterClick'");
    target.mShutterButton = Utils.castView(view, R.id.shutter_button, "field 'mShutterButton'", ImageView.class);
    view_shutter_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShutterClick();
      }
    });
    target.mSnapCaptureMask = Utils.findRequiredView(source, R.id.snap_capture_mask, "field 'mSnapCaptureMask'");
    target.mNewEffectPoint = Utils.findRequiredView(source, R.id.new_effect_red_point, "field 'mNewEffectPoint'");
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.camera_bottom_bar, "field 'mBottomBar'", CameraFrameLayout.class);
    target.mBottomBarMask = Utils.findRequiredViewAsType(source, R.id.camera_bottom_bar_mask, "field 'mBottomBarMask'", CameraFrameLayout.class);
    target.mCameraMainMask = Utils.findRequiredViewAsType(source, R.id.camera_main_mask, "field 'mCameraMainMask'", CameraFrameLayout.class);
    target.mNullPreviewMask = Utils.findRequiredView(source, R.id.null_preview_mask, "field 'mNullPreviewMask'");
    target.mTopBarMask = Utils.findRequiredViewAsType(source, R.id.top_bar_mask, "field 'mTopBarMask'", CameraFrameLayout.class);
    target.mCenterTip = Utils.findRequiredViewAsType(source, R.id.center_tip, "field 'mCenterTip'", TextView.class);
    target.mCameraTips = Utils.findRequiredViewAsType(source, R.id.camera_tips, "field 'mCameraTips'", TextView.class);
    target.mCameraTopBar = Utils.findRequiredViewAsType(source, R.id.camera_top_bar, "field 'mCameraTopBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.camera_setting, "field 'mCameraSettingButton' and method 'onCameraSettingClick'");
    // The layout must hold a RedPointImageView under this id; a plain ImageView there fails the
    // cast.
    target.mCameraSettingButton = Utils.castView(view, R.id.camera_setting, "field 'mCameraSettingButton'", RedPointImageView.class);
    view_camera_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraSettingClick();
      }
    });
    // Both stubs are bound as ViewStub for the fragment to inflate later. An inflated stub leaves
    // its parent, yet these fields still point to the detached stub.
    target.mSettingStub = Utils.findRequiredViewAsType(source, R.id.stub_camera_top_bar_settings, "field 'mSettingStub'", ViewStub.class);
    target.mEffectSelectViewStub = Utils.findRequiredViewAsType(source, R.id.stub_effect_select_view, "field 'mEffectSelectViewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.guide_pms_tip, "field 'mGuidePmsTip' and method 'onGuideTipClick'");
    target.mGuidePmsTip = Utils.castView(view, R.id.guide_pms_tip, "field 'mGuidePmsTip'", ImageView.class);
    view_guide_pms_tip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideTipClick();
      }
    });
    target.mToolTipContainer = Utils.findRequiredViewAsType(source, R.id.camera_tooltip_container, "field 'mToolTipContainer'", ToolTipRelativeLayout.class);
    target.mTapCaptureView = Utils.findRequiredViewAsType(source, R.id.camera_tap_capture_mask, "field 'mTapCaptureView'", CameraFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and all the clearing use one reference.
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment outlive its view tree without keeping it alive; code
    // that reads a field after unbind gets null.
    target.mPreviewView = null;
    target.mFunctionView = null;
    target.mZoomView = null;
    target.mSwitchCameraButton = null;
    target.mGalleryButton = null;
    target.mEffectButton = null;
    target.mRandomButton = null;
    target.mShutterButton = null;
    target.mSnapCaptureMask = null;
    target.mNewEffectPoint = null;
    target.mBottomBar = null;
    target.mBottomBarMask = null;
    target.mCameraMainMask = null;
    target.mNullPreviewMask = null;
    target.mTopBarMask = null;
    target.mCenterTip = null;
    target.mCameraTips = null;
    target.mCameraTopBar = null;
    target.mCameraSettingButton = null;
    target.mSettingStub = null;
    target.mEffectSelectViewStub = null;
    target.mGuidePmsTip = null;
    target.mToolTipContainer = null;
    target.mTapCaptureView = null;

    // Each listener is removed before its view_ field is cleared, because the listener holds the
    // target and would otherwise keep the fragment reachable from the view.
    view_switch_camera.setOnClickListener(null);
    view_switch_camera = null;
    view_guide_pms_tip.setOnClickListener(null);
    view_guide_pms_tip = null;
    view_shutter_button.setOnClickListener(null);
    view_shutter_button = null;
    view_camera_setting.setOnClickListener(null);
    view_camera_setting = null;
    view_gallery_button.setOnClickListener(null);
    view_gallery_button = null;
    view_effect_button.setOnClickListener(null);
    view_effect_button = null;
    view_random_btn.setOnClickListener(null);
    view_random_btn = null;

    // Cleared last, which marks the binding as spent for the check at the top.
    this.target = null;
  }
}
