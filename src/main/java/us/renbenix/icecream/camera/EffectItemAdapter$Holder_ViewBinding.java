/*
 * Copies the effect image, name label and selection line out of an item view into a holder's
 * fields, and nulls them all again on unbind. Butter Knife's required lookups throw if an id is
 * missing from the layout, and unbind may run only once, since a second call finds target already
 * null and throws.
 */
package us.renbenix.icecream.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.icecream.R;

public class EffectItemAdapter$Holder_ViewBinding<T extends EffectItemAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public EffectItemAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'image'", ImageLoaderView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'name'", TextView.class);
    target.selectLine = Utils.findRequiredView(source, R.id.selected_line, "field 'selectLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.name = null;
    target.selectLine = null;

    this.target = null;
  }
}
