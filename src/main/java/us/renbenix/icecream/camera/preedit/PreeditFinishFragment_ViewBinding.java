/*
 * Connects a PreeditFinishFragment to its inflated layout. The constructor looks up each bound
 * view in source by id, stores it in the matching field of target, and routes clicks on two of
 * those views to onToCameraClick and onRateGuideClick. unbind reverses this by clearing those
 * fields and removing both listeners. It may run only once per binding, because a second call
 * finds target null and throws. The fragment's ad views are not touched here.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.ui.widget.BreathImageView;

public class PreeditFinishFragment_ViewBinding<T extends PreeditFinishFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View mContinueToCameraView;

  private View mRateGuideBtnView;

  @UiThread
  public PreeditFinishFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has the wrong type, so layout and fields must stay in step.
    View view;
    target.mSaveToAlbum = Utils.findRequiredViewAsType(source, R.id.save_to_album, "field 'mSaveToAlbum'", TextView.class);
    target.mSaveProgress = Utils.findRequiredView(source, R.id.save_progress, "field 'mSaveProgress'");
    view = Utils.findRequiredView(source, R.id.continue_to_camera, "field 'mContinueToCamera' and method 'onToCameraClick'");
    target.mContinueToCamera = view;
    mContinueToCameraView = view;
    // The debouncing listener ignores a repeat click in quick succession, so the fragment method
    // does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToCameraClick();
      }
    });
    target.mSaveSuccess = Utils.findRequiredViewAsType(source, R.id.save_success, "field 'mSaveSuccess'", ImageView.class);
    target.mSaveFail = Utils.findRequiredViewAsType(source, R.id.save_fail, "field 'mSaveFail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rate_guide_btn, "field 'mRateGuideBtn' and method 'onRateGuideClick'");
    // castView checks that the same view is a BreathImageView, while mRateGuideBtnView keeps it as
    // a plain View for listener removal.
    target.mRateGuideBtn = Utils.castView(view, R.id.rate_guide_btn, "field 'mRateGuideBtn'", BreathImageView.class);
    mRateGuideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateGuideClick();
      }
    });
    target.mRateFeedbackLaterTip = Utils.findRequiredViewAsType(source, R.id.rate_feedback_later_tip, "field 'mRateFeedbackLaterTip'", TextView.class);
    target.mAdvLayout = Utils.findRequiredView(source, R.id.adv_container, "field 'mAdvLayout'");
    target.mTopH = Utils.findRequiredView(source, R.id.preedit_finish_top_h, "field 'mTopH'");
    target.mMiddleH = Utils.findRequiredView(source, R.id.preedit_finish_middle_h, "field 'mMiddleH'");
    target.mBottomH = Utils.findRequiredView(source, R.id.preedit_finish_bottom_h, "field 'mBottomH'");
    target.mShareTipLayout = Utils.findRequiredView(source, R.id.share_to_tip_layout, "field 'mShareTipLayout'");
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", ShareContainerLayout.class);
    target.mFeedback = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSaveToAlbum = null;
    target.mSaveProgress = null;
    target.mContinueToCamera = null;
    target.mSaveSuccess = null;
    target.mSaveFail = null;
    target.mRateGuideBtn = null;
    target.mRateFeedbackLaterTip = null;
    target.mAdvLayout = null;
    target.mTopH = null;
    target.mMiddleH = null;
    target.mBottomH = null;
    target.mShareTipLayout = null;
    target.mShareLayout = null;
    target.mFeedback = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment after unbind.
    mContinueToCameraView.setOnClickListener(null);
    mContinueToCameraView = null;
    mRateGuideBtnView.setOnClickListener(null);
    mRateGuideBtnView = null;

    this.target = null;
  }
}
