/*
 * Wires the dialog's close, email and market buttons to the fragment's single onClick. Each button
 * view is kept in a field so unbind can detach its listener. Each listener is a Butter Knife
 * debouncing listener, which drops clicks that follow another too closely, so a quick double tap
 * triggers onClick once. Unbind may be called only once; a second call throws.
 */
package us.renbenix.icecream.camera.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;

public class FeedbackDialogFragment_ViewBinding<T extends FeedbackDialogFragment> implements Unbinder {
  protected T target;

  private View view2131296424;

  private View view2131296825;

  private View view2131296461;

  @UiThread
  public FeedbackDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onClick'");
    view2131296424 = view;
    // target is final so each anonymous listener can forward to it. onClick tells the three
    // buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_to_email, "method 'onClick'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_to_store, "method 'onClick'");
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;

    this.target = null;
  }
}
