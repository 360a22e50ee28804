/*
 * Connects a RateBaseDialog to its layout by looking up each annotated view by id in the source
 * view and storing it in the dialog's fields, failing if a view is missing or has the wrong type.
 * The "later" and "ok" views also get debouncing click listeners that forward to the dialog's
 * onClick. unbind reverses all of this and may be called only once.
 */
package us.renbenix.icecream.camera.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;

public class RateBaseDialog_ViewBinding<T extends RateBaseDialog> implements Unbinder {
    protected T target;
    private View laterView;
    private View okView;

    @UiThread
    public RateBaseDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.mContentImageForAnim = Utils.findRequiredViewAsType(source, R.id.content_image_for_anim, "field 'mContentImageForAnim'", ImageView.class);
        target.mContentImage = Utils.findRequiredViewAsType(source, R.id.content_image, "field 'mContentImage'", ImageView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mButtonContent = Utils.findRequiredView(source, R.id.button_content, "field 'mButtonContent'");
        target.mDivider1 = Utils.findRequiredViewAsType(source, R.id.divider1, "field 'mDivider1'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.later, "field 'mLater' and method 'onClick'");
        target.mLater = Utils.castView(view, R.id.later, "field 'mLater'", TextView.class);
        // Kept so that unbind can remove the click listener from this view after the target's
        // field has been cleared.
        laterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mDivider2 = Utils.findRequiredViewAsType(source, R.id.divider2, "field 'mDivider2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onClick'");
        target.mOk = Utils.castView(view, R.id.ok, "field 'mOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentImageForAnim = null;
        target.mContentImage = null;
        target.mContentTv = null;
        target.mButtonContent = null;
        target.mDivider1 = null;
        target.mLater = null;
        target.mDivider2 = null;
        target.mOk = null;

        // Removing the listeners stops clicks from reaching a dialog whose view fields are now
        // null.
        laterView.setOnClickListener(null);
        laterView = null;
        okView.setOnClickListener(null);
        okView = null;

        this.target = null;
    }
}
