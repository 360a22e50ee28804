/*
 * Connects a PicturePreviewView to its five child views by id, as ButterKnife.bind in the view's
 * onFinishInflate requests, and releases them again. unbind must be called at most once, since a
 * second call throws.
 */
package us.renbenix.icecream.camera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.widget.SlidingVerticalCenterView;

public class PicturePreviewView_ViewBinding<T extends PicturePreviewView> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws when the id is missing, and findRequiredViewAsType also throws when the
   * view has the wrong class, so a bad layout fails here rather than at first use.
   */
  @UiThread
  public PicturePreviewView_ViewBinding(T target, View source) {
    this.target = target;

    target.mOrgView = Utils.findRequiredViewAsType(source, R.id.preview_org_bitmap, "field 'mOrgView'", ImageView.class);
    target.mEffectView = Utils.findRequiredViewAsType(source, R.id.preview_effect_bitmap, "field 'mEffectView'", ImageView.class);
    target.mAdjustSkinView = Utils.findRequiredViewAsType(source, R.id.adjust_skin_view, "field 'mAdjustSkinView'", SlidingVerticalCenterView.class);
    target.mCenterTip = Utils.findRequiredViewAsType(source, R.id.center_tip, "field 'mCenterTip'", TextView.class);
    target.mPicturePreviewMask = Utils.findRequiredView(source, R.id.picture_preview_mask, "field 'mPicturePreviewMask'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrgView = null;
    target.mEffectView = null;
    target.mAdjustSkinView = null;
    target.mCenterTip = null;
    target.mPicturePreviewMask = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
