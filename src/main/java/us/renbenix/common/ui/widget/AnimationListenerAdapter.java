/*
 * Gives empty bodies for all three AnimationListener callbacks, so a subclass overrides only the
 * ones it uses.
 */
package us.renbenix.common.ui.widget;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener doing nothing; override what is needed.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
