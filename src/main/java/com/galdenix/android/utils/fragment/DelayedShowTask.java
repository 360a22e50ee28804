/*
 * A Runnable that VisibleDelegate posts to the main looper. When run, it asks the delegate to
 * become visible.
 */
package com.galdenix.android.utils.fragment;

/**
 * 延时展示Visible
 *
 */

class DelayedShowTask implements Runnable {
    final VisibleDelegate delegate;

    DelayedShowTask(VisibleDelegate visibleDelegate) {
        this.delegate = visibleDelegate;
    }

    @Override
    public void run() {
        delegate.dispatchVisibility(true);
    }
}
