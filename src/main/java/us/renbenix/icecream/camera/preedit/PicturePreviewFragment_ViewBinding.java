/*
 * Wires a picture-preview fragment to its layout with Butter Knife. The constructor looks up each
 * view by id in the given root, casts it where the fragment field has a narrower type, stores it
 * on the fragment, and for twelve views attaches a click listener that forwards to a fragment
 * method. The views with listeners are also kept in this object's private fields so that unbind
 * can detach them. The constructor must run before the fragment reads any bound field, and unbind
 * may be called only once; a second call throws.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.EffectSelectView;
import us.renbenix.icecream.camera.ui.PicturePreviewView;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;

/**
 * The type parameter lets the same binding fill fields declared on any subclass of
 * PicturePreviewFragment, since every assignment goes through the T reference.
 */
public class PicturePreviewFragment_ViewBinding<T extends PicturePreviewFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and later uses that null to
   * spot a repeated call.
   */
  protected T target;

  /**
   * Each private View field holds a view that got a click listener, including the five (save,
   * close, effect, instasize, hide-function) that have no field on the fragment, so unbind can
   * clear their listeners.
   */
  private View previewImageView;

  private View waterMarkBtnView;

  private View blackInstasizeView;

  private View whiteInstasizeView;

  private View noneInstasizeView;

  private View blurInstasizeView;

  private View topBuyView;

  private View saveBtnView;

  private View closeBtnView;

  private View effectBtnView;

  private View instasizeBtnView;

  private View hideEditFunctionBtnView;

  /**
   * Must run on the UI thread because it reads the view tree and sets listeners; the source view
   * is the root the ids are searched under, usually the fragment's inflated layout.
   */
  @UiThread
  public PicturePreviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the looked-up view is cast
    // and stored without a second search.
    View view;
    // findRequiredView throws if the id is not present under source, and the quoted text names the
    // field or method in that error so a missing layout id is easy to trace.
    target.mTopShadow = Utils.findRequiredView(source, R.id.preview_top_shadow, "field 'mTopShadow'");
    view = Utils.findRequiredView(source, R.id.preview_image, "field 'mPreviewView' and method 'onPreviewImageClick'");
    // castView reports a failed cast using the same id and field description instead of raising a
    // bare ClassCastException.
    target.mPreviewView = Utils.castView(view, R.id.preview_image, "field 'mPreviewView'", PicturePreviewView.class);
    previewImageView = view;
    // DebouncingOnClickListener filters repeated clicks before calling doClick, so a fast double
    // tap on the preview does not reach onPreviewImageClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter rather than this.target, so it keeps
        // calling the fragment even after unbind nulls the field; that is one reason unbind
        // removes every listener.
        target.onPreviewImageClick();
      }
    });
    target.mBlurImage = Utils.findRequiredViewAsType(source, R.id.preview_blur, "field 'mBlurImage'", ImageView.class);
    target.mFunctionContainer = Utils.findRequiredView(source, R.id.function_container, "field 'mFunctionContainer'");
    target.mEffectSelectView = Utils.findRequiredViewAsType(source, R.id.effect_select, "field 'mEffectSelectView'", EffectSelectView.class);
    target.mInstasizeView = Utils.findRequiredView(source, R.id.instasize_content, "field 'mInstasizeView'");
    target.mSeekStrengthBar = Utils.findRequiredViewAsType(source, R.id.seek_strength, "field 'mSeekStrengthBar'", SeekBar.class);
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    view = Utils.findRequiredView(source, R.id.water_mark_btn, "field 'mWaterMark' and method 'onWaterMarkClick'");
    target.mWaterMark = Utils.castView(view, R.id.water_mark_btn, "field 'mWaterMark'", ImageLoaderView.class);
    waterMarkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaterMarkClick();
      }
    });
    target.mWaterMarkView = Utils.findRequiredViewAsType(source, R.id.water_mark_view, "field 'mWaterMarkView'", ScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.black_instasize, "field 'mBlackInstasize' and method 'onBlackInstaClick'");
    target.mBlackInstasize = Utils.castView(view, R.id.black_instasize, "field 'mBlackInstasize'", ImageView.class);
    blackInstasizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackInstaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.white_instasize, "field 'mWhiteInstasize' and method 'onWhiteInstaClick'");
    target.mWhiteInstasize = Utils.castView(view, R.id.white_instasize, "field 'mWhiteInstasize'", ImageView.class);
    whiteInstasizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhiteInstaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.none_instasize_btn, "field 'mNoneInstasize' and method 'onNoneInstaClick'");
    target.mNoneInstasize = Utils.castView(view, R.id.none_instasize_btn, "field 'mNoneInstasize'", ImageView.class);
    noneInstasizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoneInstaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.blur_instasize, "field 'mBlurInstasize' and method 'onBlurInstaClick'");
    target.mBlurInstasize = Utils.castView(view, R.id.blur_instasize, "field 'mBlurInstasize'", ImageView.class);
    blurInstasizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlurInstaClick();
      }
    });
    // These three views only receive fields and no listeners, so unbind nulls them on the fragment
    // but has nothing to detach.
    target.mStaFromBack = Utils.findRequiredView(source, R.id.sta_from_back_camera, "field 'mStaFromBack'");
    target.mStaFromFront = Utils.findRequiredView(source, R.id.sta_from_front_camera, "field 'mStaFromFront'");
    target.mStaFromGallery = Utils.findRequiredView(source, R.id.sta_from_gallery, "field 'mStaFromGallery'");
    target.adRlView = Utils.findRequiredViewAsType(source, R.id.ad_rl_view, "field 'adRlView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_buy, "field 'mTopBuy' and method 'onTopBuyClick'");
    // mTopBuy is a plain View field, so the looked-up view is stored without a castView step.
    target.mTopBuy = view;
    topBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopBuyClick();
      }
    });
    target.mShopBtn = Utils.findRequiredView(source, R.id.shop_btn, "field 'mShopBtn'");
    target.mShop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'mShop'", FrameLayout.class);
    target.mShopRedPointView = Utils.findRequiredView(source, R.id.shop_red_point, "field 'mShopRedPointView'");
    // Only a method is bound here; the fragment gets no field for this view, and saveBtnView is
    // the sole reference that lets unbind clear the listener.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_btn, "method 'onEffectClick'");
    effectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEffectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instasize_btn, "method 'onInstasizeClick'");
    instasizeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstasizeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_edit_function_btn, "method 'onHideFunctionClick'");
    hideEditFunctionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideFunctionClick();
      }
    });
  }

  /**
   * CallSuper means a subclass that overrides unbind has to call this version, otherwise the
   * fragment fields and listeners below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the method test for a prior unbind and still clear the fragment
    // fields before this.target is reset at the end.
    T target = this.target;
    // A repeated call finds target null and fails here rather than with a NullPointerException on
    // the first view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same twenty-two fragment fields the constructor filled, so the fragment holds no
    // view references after this call.
    target.mTopShadow = null;
    target.mPreviewView = null;
    target.mBlurImage = null;
    target.mFunctionContainer = null;
    target.mEffectSelectView = null;
    target.mInstasizeView = null;
    target.mSeekStrengthBar = null;
    target.mBottomBar = null;
    target.mWaterMark = null;
    target.mWaterMarkView = null;
    target.mBlackInstasize = null;
    target.mWhiteInstasize = null;
    target.mNoneInstasize = null;
    target.mBlurInstasize = null;
    target.mStaFromBack = null;
    target.mStaFromFront = null;
    target.mStaFromGallery = null;
    target.adRlView = null;
    target.mTopBuy = null;
    target.mShopBtn = null;
    target.mShop = null;
    target.mShopRedPointView = null;

    // Each listener is removed before its reference is dropped; dropping the reference alone would
    // leave the view holding a listener that still calls into the fragment.
    previewImageView.setOnClickListener(null);
    previewImageView = null;
    waterMarkBtnView.setOnClickListener(null);
    waterMarkBtnView = null;
    blackInstasizeView.setOnClickListener(null);
    blackInstasizeView = null;
    whiteInstasizeView.setOnClickListener(null);
    whiteInstasizeView = null;
    noneInstasizeView.setOnClickListener(null);
    noneInstasizeView = null;
    blurInstasizeView.setOnClickListener(null);
    blurInstasizeView = null;
    topBuyView.setOnClickListener(null);
    topBuyView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    effectBtnView.setOnClickListener(null);
    effectBtnView = null;
    instasizeBtnView.setOnClickListener(null);
    instasizeBtnView = null;
    hideEditFunctionBtnView.setOnClickListener(null);
    hideEditFunctionBtnView = null;

    // Cleared last so the null check above rejects any later call to unbind.
    this.target = null;
  }
}
