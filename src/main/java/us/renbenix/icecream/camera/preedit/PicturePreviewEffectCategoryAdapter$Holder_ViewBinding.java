/*
 * ButterKnife binder for the effect-category list holder: the constructor finds five views by id
 * inside the item view and assigns them to the holder's fields, and unbind clears those fields and
 * drops the holder. The binder can be unbound only once.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.icecream.R;

public class PicturePreviewEffectCategoryAdapter$Holder_ViewBinding<T extends PicturePreviewEffectCategoryAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public PicturePreviewEffectCategoryAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from the inflated layout, so the layout must
    // contain all five ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'image'", ImageLoaderView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'name'", TextView.class);
    target.selectLine = Utils.findRequiredView(source, R.id.selected_line, "field 'selectLine'");
    target.newFlag = Utils.findRequiredView(source, R.id.new_effect_flag, "field 'newFlag'");
    target.vip = Utils.findRequiredView(source, R.id.vip, "field 'vip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.name = null;
    target.selectLine = null;
    target.newFlag = null;
    target.vip = null;

    this.target = null;
  }
}
