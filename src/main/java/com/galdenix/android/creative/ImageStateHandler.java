/*
 * Reacts to the first terminal image state of a layout's creative. A failed fill is reported
 * through the delegate, while a loaded image marks the layout shown and makes the image clickable.
 * Both cases then unregister the handler, so it acts at most once.
 */
package com.galdenix.android.creative;

import com.galdenix.android.creative.image.NetworkImageView;
import com.galdenix.android.exception.CreativeViewNotFillException;

class ImageStateHandler implements NetworkImageView.ImageStateListener {

    final AbstractCreativeLayout layout;
    final CreativeImageView view;

    ImageStateHandler(AbstractCreativeLayout layout, CreativeImageView view) {
        this.layout = layout;
        this.view = view;
    }
    @Override
    public void onStateChanged(int currentState) {
        switch (currentState) {
            case -1: // image not filled
                CreativeViewNotFillException exception = new CreativeViewNotFillException();
                layout.mCreativeViewDelegate.fail(exception);
                view.setOnImageStateChangeListener(null);
                break;
            case 1: // image loaded
                layout.mCurrentState = AbstractCreativeLayout.STATE_SHOWN;
                // From now on, clicks on the image reach the layout through ClickForwarder.
                view.setOnClickListener(new ClickForwarder(this));
                view.setOnImageStateChangeListener(null);
                layout.mCreativeViewDelegate.fail(null);
                break;
        }
    }
}
