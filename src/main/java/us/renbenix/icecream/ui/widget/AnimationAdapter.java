package us.renbenix.icecream.ui.widget;

import us.renbenix.common.ui.widget.AnimationListenerAdapter;

/**
 * The app's name for an Animation.AnimationListener doing nothing; override what is needed.
 */
public class AnimationAdapter extends AnimationListenerAdapter {
}
