/*
 * Binds MoreSettingView's annotated fields and click handlers to views in the inflated hierarchy,
 * and undoes those bindings later. bind returns an unbinder, and its constructor does every lookup
 * at once. It stores each view on the target, and for clickable rows it also keeps a private
 * reference so the listener can be detached later. unbind nulls the target's fields, removes the
 * listeners and then drops the target. After that a second unbind throws.
 */
package us.renbenix.icecream.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import us.renbenix.icecream.R;

public class MoreSettingView$$ViewBinder<T extends MoreSettingView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The views are looked up now, not lazily, so a missing id fails at bind time.
    return new MoreSettingViewUnbinder<>(target, finder, source);
  }

  protected static class MoreSettingViewUnbinder<T extends MoreSettingView> implements Unbinder {
    /**
     * Held until unbind. The anonymous listeners reach the target through the final constructor
     * parameter instead.
     */
    protected T target;

    /**
     * Private references to every clickable row. Feedback and version have no field on the target,
     * so without these their listeners could not be removed in unbind.
     */
    private View mirrorItem;
    private View soundItem;
    private View feedbackItem;
    private View shareItem;
    private View versionItem;
    private View liveItem;
    private View saveDirItem;

    protected MoreSettingViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for every row that gets a click listener.
      View view;
      // findRequiredView throws if the id is absent. The quoted description names the field and
      // method in that error.
      view = finder.findRequiredView(source, R.id.more_setting_mirror_item, "field 'mMirrorLayout' and method 'onMirroSettingClick'");
      target.mMirrorLayout = view;
      mirrorItem = view;
      // The debouncing listener drops extra clicks until it re-enables itself, so a quick double
      // tap reaches the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMirroSettingClick();
        }
      });
      // The typed lookup also fails if the view found is not a SwitchCompat.
      target.mMirrorSwitch = finder.findRequiredViewAsType(source, R.id.more_setting_mirror_switch, "field 'mMirrorSwitch'", SwitchCompat.class);
      view = finder.findRequiredView(source, R.id.more_setting_live_item, "field 'mLiveLayout' and method 'onLiveItemClick'");
      target.mLiveLayout = view;
      liveItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLiveItemClick();
        }
      });
      target.mLiveSwitch = finder.findRequiredViewAsType(source, R.id.more_setting_live_switch, "field 'mLiveSwitch'", SwitchCompat.class);
      view = finder.findRequiredView(source, R.id.more_setting_shutter_sound_item, "field 'mSoundLayout' and method 'onShutterSoundClick'");
      target.mSoundLayout = view;
      soundItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShutterSoundClick();
        }
      });
      target.mShutterSoundSwitch = finder.findRequiredViewAsType(source, R.id.more_setting_shutter_sound_switch, "field 'mShutterSoundSwitch'", SwitchCompat.class);
      target.mVersionText = finder.findRequiredViewAsType(source, R.id.more_setting_version_text, "field 'mVersionText'", TextView.class);
      // The new-version marker only gets a field and no click binding, so unbind has no listener
      // to remove for it.
      target.mVersionNew = finder.findRequiredView(source, R.id.version_new, "field 'mVersionNew'");
      view = finder.findRequiredView(source, R.id.more_setting_share_item, "field 'mShare' and method 'onShareItemClick'");
      target.mShare = view;
      shareItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShareItemClick();
        }
      });
      view = finder.findRequiredView(source, R.id.more_setting_save_dir_item, "field 'mSaveDir' and method 'onSaveDirItemClick'");
      target.mSaveDir = view;
      saveDirItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSaveDirItemClick();
        }
      });
      target.mSaveDirDesc = finder.findRequiredViewAsType(source, R.id.more_setting_save_dir_desc, "field 'mSaveDirDesc'", TextView.class);
      // The feedback row is bound only for its click. The private field is its only reference.
      view = finder.findRequiredView(source, R.id.more_setting_feedback_item, "method 'onFeedbackItemClick'");
      feedbackItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFeedbackItemClick();
        }
      });
      // The version row is handled like feedback: only a click method and no target field.
      view = finder.findRequiredView(source, R.id.more_setting_version_item, "method 'onVersionItemClick'");
      versionItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onVersionItemClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is null once bindings are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMirrorLayout = null;
      target.mMirrorSwitch = null;
      target.mLiveLayout = null;
      target.mLiveSwitch = null;
      target.mSoundLayout = null;
      target.mShutterSoundSwitch = null;
      target.mVersionText = null;
      target.mVersionNew = null;
      target.mShare = null;
      target.mSaveDir = null;
      target.mSaveDirDesc = null;

      // Listeners are removed so the row views no longer hold the anonymous listeners, which
      // capture the target.
      mirrorItem.setOnClickListener(null);
      mirrorItem = null;
      liveItem.setOnClickListener(null);
      liveItem = null;
      soundItem.setOnClickListener(null);
      soundItem = null;
      shareItem.setOnClickListener(null);
      shareItem = null;
      saveDirItem.setOnClickListener(null);
      saveDirItem = null;
      feedbackItem.setOnClickListener(null);
      feedbackItem = null;
      versionItem.setOnClickListener(null);
      versionItem = null;

      // Cleared last, so the guard above catches any later call.
      this.target = null;
    }
  }
}
