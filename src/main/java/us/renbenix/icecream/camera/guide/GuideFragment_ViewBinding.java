/*
 * Fills GuideFragment's progress and open-camera view fields from the inflated layout and nulls
 * them on unbind. A missing id makes the lookup throw, and a second unbind throws because target
 * is already cleared.
 */
package us.renbenix.icecream.camera.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;

public class GuideFragment_ViewBinding<T extends GuideFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GuideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mOpenCamera = Utils.findRequiredView(source, R.id.open_camera, "field 'mOpenCamera'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress = null;
    target.mOpenCamera = null;

    this.target = null;
  }
}
