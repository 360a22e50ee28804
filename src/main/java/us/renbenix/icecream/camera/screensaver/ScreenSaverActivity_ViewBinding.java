/*
 * Connects ScreenSaverActivity's title field and button handler to the inflated layout, and
 * disconnects them later. The constructor looks up required views by id and fails with the quoted
 * description if one is missing. It wires the button to onButtonClick through a debouncing
 * listener that ignores rapid repeat taps, and unbind reverses each step.
 */
package us.renbenix.icecream.camera.screensaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import us.renbenix.icecream.R;

public class ScreenSaverActivity_ViewBinding<T extends ScreenSaverActivity> implements Unbinder {
  protected T target;

  private View screenSaverButton;

  @UiThread
  public ScreenSaverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.screen_saver_title, "field 'mTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.screen_saver_button, "method 'onButtonClick'");
    screenSaverButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    screenSaverButton.setOnClickListener(null);
    screenSaverButton = null;

    this.target = null;
  }
}
