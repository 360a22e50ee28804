/*
 * Connects a MoreSettingView to its inflated layout and later disconnects it. The constructor
 * looks up each required child under source, stores it in the view's fields, and wires ten
 * clickable rows to the matching handler on the view through debounced click listeners. unbind
 * reverses this: it nulls the view's fields, detaches every listener it set and drops the view. It
 * must run at most once per instance, since a second call throws.
 */
package us.renbenix.icecream.camera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.widget.RedPointTextView;

public class MoreSettingView_ViewBinding<T extends MoreSettingView> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards is what marks the bindings as
   * released.
   */
  protected T target;

  /**
   * Each clickable row is also kept here, because unbind needs the same view objects to detach the
   * listeners, and the feedback and restore-purchase rows are stored nowhere else.
   */
  private View view2131296666;

  private View view2131296675;

  private View view2131296672;

  private View view2131296669;

  private View view2131296670;

  private View view2131296678;

  private View view2131296681;

  private View view2131296682;

  private View view2131296680;

  private View view2131296684;

  @UiThread
  public MoreSettingView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more_setting_mirror_item, "field 'mMirrorLayout' and method 'onMirroSettingClick'");
    target.mMirrorLayout = view;
    view2131296675 = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that lands before the first
    // one's re-enable runs on the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMirroSettingClick();
      }
    });
    // The switch is stored but given no listener here; only the enclosing row has a click handler.
    target.mMirrorSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_mirror_switch, "field 'mMirrorSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_live_item, "field 'mLiveLayout' and method 'onLiveItemClick'");
    target.mLiveLayout = view;
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveItemClick();
      }
    });
    target.mLiveSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_live_switch, "field 'mLiveSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_shutter_sound_item, "field 'mSoundLayout' and method 'onShutterSoundClick'");
    target.mSoundLayout = view;
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShutterSoundClick();
      }
    });
    target.mShutterSoundSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_shutter_sound_switch, "field 'mShutterSoundSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_charging_lock_item, "field 'mChargingLockLayout' and method 'onChargingLockClick'");
    target.mChargingLockLayout = view;
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChargingLockClick();
      }
    });
    target.mChargingLockSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_charging_lock_switch, "field 'mChargingLockSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.more_setting_share_item, "field 'mShare' and method 'onShareItemClick'");
    target.mShare = view;
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_save_dir_item, "field 'mSaveDir' and method 'onSaveDirItemClick'");
    target.mSaveDir = view;
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveDirItemClick();
      }
    });
    // findRequiredViewAsType also checks the class, so a layout that puts another widget type
    // under this id fails at bind time instead of at a later cast.
    target.mSaveDirDesc = Utils.findRequiredViewAsType(source, R.id.more_setting_save_dir_desc, "field 'mSaveDirDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_setting_watermark_item, "field 'mWatermarkLayout' and method 'onWatermarkItemClick'");
    target.mWatermarkLayout = view;
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatermarkItemClick();
      }
    });
    target.mWatermarkTitle = Utils.findRequiredViewAsType(source, R.id.more_setting_watermark_title, "field 'mWatermarkTitle'", RedPointTextView.class);
    target.mWatermarkSwitch = Utils.findRequiredViewAsType(source, R.id.more_setting_watermark_switch, "field 'mWatermarkSwitch'", SwitchCompat.class);
    // These three rows are bound for their click methods only, so the view has no field for them.
    view = Utils.findRequiredView(source, R.id.more_setting_feedback_email_item, "method 'onFeedbackEmailItemClick'");
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackEmailItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_feedback_store_item, "method 'onFeedbackStoreItemClick'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackStoreItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_restore_purchase_item, "method 'onRestorePurchaseItemClick'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestorePurchaseItemClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first lets this guard reject a repeated call before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMirrorLayout = null;
    target.mMirrorSwitch = null;
    target.mLiveLayout = null;
    target.mLiveSwitch = null;
    target.mSoundLayout = null;
    target.mShutterSoundSwitch = null;
    target.mChargingLockLayout = null;
    target.mChargingLockSwitch = null;
    target.mShare = null;
    target.mSaveDir = null;
    target.mSaveDirDesc = null;
    target.mWatermarkLayout = null;
    target.mWatermarkTitle = null;
    target.mWatermarkSwitch = null;

    // Listeners are removed before the reference is dropped, because the captured target would
    // otherwise remain reachable from these rows.
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;

    // Cleared last, so the guard above fails on any later call.
    this.target = null;
  }
}
