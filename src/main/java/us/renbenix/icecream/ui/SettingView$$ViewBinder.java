/*
 * Assigns each @BindView field of SettingView from the inflated hierarchy and clears them again.
 * bind returns an unbinder whose constructor does every lookup at once. There are no click
 * bindings, so unbind only nulls the fields and then drops the target, after which a second call
 * throws.
 */
package us.renbenix.icecream.ui;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import us.renbenix.icecream.R;

public class SettingView$$ViewBinder<T extends SettingView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Lookups run inside the constructor, so a missing view fails when bind is called.
    return new SettingViewUnbinder<>(target, finder, source);
  }

  protected static class SettingViewUnbinder<T extends SettingView> implements Unbinder {
    protected T target;

    protected SettingViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws with the quoted field description if the id is not found under source.
      target.mTopBarShadow = finder.findRequiredView(source, R.id.camera_top_bar_settings_shadow, "field 'mTopBarShadow'");
      // The typed lookup also fails if the view is not a CameraSettingGroupView, and so on for
      // each typed field below.
      target.mSnapModeView = finder.findRequiredViewAsType(source, R.id.snap_mode, "field 'mSnapModeView'", CameraSettingGroupView.class);
      target.mFlashBlank = finder.findRequiredView(source, R.id.change_flash_mode_blank, "field 'mFlashBlank'");
      target.mChangeFlashModeView = finder.findRequiredViewAsType(source, R.id.change_flash_mode, "field 'mChangeFlashModeView'", CameraSettingGroupView.class);
      target.mChangeTimerView = finder.findRequiredViewAsType(source, R.id.change_timer, "field 'mChangeTimerView'", CameraSettingGroupView.class);
      target.mChangeTouchTakePicView = finder.findRequiredViewAsType(source, R.id.change_touch_take_picture, "field 'mChangeTouchTakePicView'", CameraSettingGroupView.class);
      target.mCameraFrameView = finder.findRequiredViewAsType(source, R.id.change_camera_frame, "field 'mCameraFrameView'", CameraSettingGroupView.class);
      target.mMoreSettingItem = finder.findRequiredViewAsType(source, R.id.more_setting_item, "field 'mMoreSettingItem'", CameraSettingGroupView.class);
      target.mFixCountTopBar = finder.findRequiredViewAsType(source, R.id.fix_count_top_bar, "field 'mFixCountTopBar'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A repeated unbind finds target already null and throws.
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

      // Cleared after the fields, so the guard rejects any later call.
      this.target = null;
    }
  }
}
