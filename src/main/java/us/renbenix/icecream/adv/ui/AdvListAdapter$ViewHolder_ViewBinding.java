/*
 * Fills the view fields of an AdvListAdapter.ViewHolder by id from an item layout, and clears them
 * again in unbind.
 */
package us.renbenix.icecream.adv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.widget.FixedRateRelativeLayout;
import us.renbenix.icecream.R;

public class AdvListAdapter$ViewHolder_ViewBinding<T extends AdvListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind sets it to null.
   */
  protected T target;

  @UiThread
  public AdvListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from source; the quoted text names the field
    // in that error.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The typed variant also casts the found view to the given class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageLoaderView.class);
    target.cardLabel = Utils.findRequiredViewAsType(source, R.id.card_label, "field 'cardLabel'", ImageView.class);
    target.fbImage = Utils.findRequiredViewAsType(source, R.id.fb_image, "field 'fbImage'", FixedRateRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.cardImage = null;
    target.cardLabel = null;
    target.fbImage = null;

    // Clearing the target marks this binding as used up.
    this.target = null;
  }
}
