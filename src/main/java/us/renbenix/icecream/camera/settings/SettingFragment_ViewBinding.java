/*
 * Connects SettingFragment's four view fields and its VIP click handler to the inflated layout,
 * and undoes that in unbind. The constructor looks up each view by id with a required lookup that
 * fails on a missing view, and routes clicks on vip_layout to onVipClick through a listener that
 * drops rapid repeat clicks. unbind nulls the fields and the listener so the fragment keeps no
 * views, and a second call throws.
 */
package us.renbenix.icecream.camera.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.MoreSettingView;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View vipLayout;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMoreSettingView = Utils.findRequiredViewAsType(source, R.id.more_setting_container, "field 'mMoreSettingView'", MoreSettingView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mVipImageView = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'mVipImageView'", ImageView.class);
    target.mVipMessage = Utils.findRequiredViewAsType(source, R.id.vip_message, "field 'mVipMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vip_layout, "method 'onVipClick'");
    vipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoreSettingView = null;
    target.mToolBar = null;
    target.mVipImageView = null;
    target.mVipMessage = null;

    vipLayout.setOnClickListener(null);
    vipLayout = null;

    this.target = null;
  }
}
