/*
 * Connects the fragment's @BindView fields and @OnClick methods to views in an inflated layout,
 * and disconnects them again. The constructor looks up each required view by id and fails with a
 * message naming the field or method if a view is missing or has the wrong type. It attaches
 * debouncing listeners that forward clicks to onToCameraClick and onToCollageClick. unbind nulls
 * every field and listener and may run only once.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;

public class PlanAPreeditFinishFragment_ViewBinding<T extends PlanAPreeditFinishFragment> implements Unbinder {
    protected T target;

    /**
     * The views that carry click listeners are kept so unbind can detach those listeners later.
     */
    private View view2131296398;

    private View view2131296911;

    @UiThread
    public PlanAPreeditFinishFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSaveToAlbum = Utils.findRequiredViewAsType(source, R.id.save_to_album, "field 'mSaveToAlbum'", TextView.class);
        target.mSaveProgress = Utils.findRequiredView(source, R.id.save_progress, "field 'mSaveProgress'");
        // continue_to_camera is both a bound field and a click target, so one lookup serves both.
        view2131296398 = Utils.findRequiredView(source, R.id.continue_to_camera, "field 'mContinueToCamera' and method 'onToCameraClick'");
        target.mContinueToCamera = view2131296398;
        // The debouncing listener ignores taps that arrive in quick succession, so a double tap
        // does not call the handler twice.
        view2131296398.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToCameraClick();
            }
        });
        target.mSaveSuccess = Utils.findRequiredViewAsType(source, R.id.save_success, "field 'mSaveSuccess'", ImageView.class);
        target.mSaveFail = Utils.findRequiredViewAsType(source, R.id.save_fail, "field 'mSaveFail'", ImageView.class);
        target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", ViewGroup.class);
        target.mBottomBannerLayout = Utils.findRequiredViewAsType(source, R.id.bottom_banner_layout, "field 'mBottomBannerLayout'", ViewGroup.class);
        target.mMiddleH = Utils.findRequiredView(source, R.id.preedit_finish_middle_h, "field 'mMiddleH'");
        target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", ShareContainerLayout.class);
        target.mFeedback = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback'");
        // to_collage is only a click target, with no matching field on the fragment.
        view2131296911 = Utils.findRequiredView(source, R.id.to_collage, "method 'onToCollageClick'");
        view2131296911.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToCollageClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSaveToAlbum = null;
        target.mSaveProgress = null;
        target.mContinueToCamera = null;
        target.mSaveSuccess = null;
        target.mSaveFail = null;
        target.mBannerLayout = null;
        target.mBottomBannerLayout = null;
        target.mMiddleH = null;
        target.mShareLayout = null;
        target.mFeedback = null;

        // Detaching the listeners removes the views' references to the fragment held through the
        // anonymous listeners.
        view2131296398.setOnClickListener(null);
        view2131296398 = null;
        view2131296911.setOnClickListener(null);
        view2131296911 = null;

        this.target = null;
    }
}
