/*
 * ButterKnife binder for the effect-item list holder: the constructor finds the image, name and
 * selection-line views in the item view and assigns them to the holder, and unbind nulls them and
 * drops the holder. A second unbind throws.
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

public class PicturePreviewEffectItemAdapter$Holder_ViewBinding<T extends PicturePreviewEffectItemAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public PicturePreviewEffectItemAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the item layout must define all three ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'image'", ImageLoaderView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'name'", TextView.class);
    target.selectLine = Utils.findRequiredView(source, R.id.selected_line, "field 'selectLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.name = null;
    target.selectLine = null;

    this.target = null;
  }
}
