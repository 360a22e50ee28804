/*
 * Connects SavePathSettingActivity's four view fields and its up-row click handler to the inflated
 * layout, and clears them again in unbind. Each lookup is required, so a missing id fails at bind
 * time with the quoted field or method name. The up row serves both as the mLastLevelDir field and
 * as the click source, and its listener is debounced against rapid repeat taps.
 */
package us.renbenix.icecream.camera.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;

public class SavePathSettingActivity_ViewBinding<T extends SavePathSettingActivity> implements Unbinder {
  protected T target;

  private View lastLevelDirView;

  @UiThread
  public SavePathSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCurrentPath = Utils.findRequiredViewAsType(source, R.id.current_path, "field 'mCurrentPath'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.last_level_layout, "field 'mLastLevelDir' and method 'onLastLevelDirClick'");
    target.mLastLevelDir = view;
    lastLevelDirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastLevelDirClick();
      }
    });
    target.mPathList = Utils.findRequiredViewAsType(source, R.id.path_list, "field 'mPathList'", ListView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurrentPath = null;
    target.mLastLevelDir = null;
    target.mPathList = null;
    target.mToolBar = null;

    // The click listener is removed before the reference is dropped, so the row no longer calls
    // into the cleared activity. A second unbind throws because target is already null.
    lastLevelDirView.setOnClickListener(null);
    lastLevelDirView = null;

    this.target = null;
  }
}
