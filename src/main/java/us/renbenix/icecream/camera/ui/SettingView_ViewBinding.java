/*
 * Generated ButterKnife binding for SettingView. Construction looks up each of the nine bound
 * child views in the source view by id and writes it into the target's package-visible field.
 * unbind reverses this by nulling every field and dropping the target reference, so a binding can
 * be cleared only once.
 */
package us.renbenix.icecream.camera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;

public class SettingView_ViewBinding<T extends SettingView> implements Unbinder {
  /**
   * Holds the target until unbind; null marks the binding as already cleared.
   */
  protected T target;

  @UiThread
  public SettingView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, and the quoted field name appears
    // in that error. The AsType variants also cast the found view to the given class.
    target.mTopBarShadow = Utils.findRequiredView(source, R.id.camera_top_bar_settings_shadow, "field 'mTopBarShadow'");
    target.mSnapModeView = Utils.findRequiredViewAsType(source, R.id.snap_mode, "field 'mSnapModeView'", CameraSettingGroupView.class);
    target.mFlashBlank = Utils.findRequiredView(source, R.id.change_flash_mode_blank, "field 'mFlashBlank'");
    target.mChangeFlashModeView = Utils.findRequiredViewAsType(source, R.id.change_flash_mode, "field 'mChangeFlashModeView'", CameraSettingGroupView.class);
    target.mChangeTimerView = Utils.findRequiredViewAsType(source, R.id.change_timer, "field 'mChangeTimerView'", CameraSettingGroupView.class);
    target.mChangeTouchTakePicView = Utils.findRequiredViewAsType(source, R.id.change_touch_take_picture, "field 'mChangeTouchTakePicView'", CameraSettingGroupView.class);
    target.mCameraFrameView = Utils.findRequiredViewAsType(source, R.id.change_camera_frame, "field 'mCameraFrameView'", CameraSettingGroupView.class);
    target.mMoreSettingItem = Utils.findRequiredViewAsType(source, R.id.more_setting_item, "field 'mMoreSettingItem'", CameraSettingGroupView.class);
    target.mFixCountTopBar = Utils.findRequiredViewAsType(source, R.id.fix_count_top_bar, "field 'mFixCountTopBar'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields that a newer
    // binding may own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBarShadow = null;
    target.mSnapModeView = null;
    target.mFlashBlank = null;
    target.mChangeFlashModeView = null;
    target.mChangeTimerView = null;
    target.mChangeTouchTakePicView = null;
    target.mCameraFrameView = null;
    target.mMoreSettingItem = null;
    target.mFixCountTopBar = null;

    // Clearing the reference is what makes the guard above trip on a repeated call.
    this.target = null;
  }
}
