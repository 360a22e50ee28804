/*
 * Hosts two scrolling lists, for effect categories and for the effects of a category, plus a back
 * button, and slides the whole panel in and out. onFinishInflate looks up the children and starts
 * with only the category list visible. onSelectBackClicked collapses the effect list, brings the
 * category list back and fades the back button out, and the back-button show and hide methods are
 * also reachable through ISelectViewCallback. The four slide methods share the hideAniming flag: a
 * hide is ignored while another hide runs, and a show or clearAnimation resets the flag.
 * setFloatState switches the background and forwards the state to both list adapters.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import us.renbenix.common.util.ApiAdapter;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.EffectCategoryAdapter;
import us.renbenix.icecream.camera.EffectItemAdapter;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;

public class EffectSelectView extends RelativeLayout implements ISelectViewCallback {
    public EffectSelectView(Context context) {
        this(context, null);
    }

    public EffectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollRecyclerView mEffectCategorySelectView;
    private ScrollRecyclerView mEffectSelectView;
    private ImageView mEffectSelectBackView;

    /**
     * Length of each slide in milliseconds; the back-button fades use 400 instead.
     */
    private static final long ANIM_DURATION = 250;
    /**
     * True from the start of hideDown or hideUp until that slide ends, or until a show or
     * clearAnimation resets it. While it is set, a second hide cannot restart the slide.
     */
    private boolean hideAniming;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the children are not looked up and no listener is attached.
        if (isInEditMode()) {
            return;
        }

        mEffectCategorySelectView = (ScrollRecyclerView) findViewById(R.id.effect_type_select_view);
        // Item animators are removed from both lists, so adapter updates redraw without the
        // default change animations.
        mEffectCategorySelectView.setItemAnimator(null);

        mEffectSelectView = (ScrollRecyclerView) findViewById(R.id.effect_select_view);
        mEffectSelectView.setItemAnimator(null);

        mEffectSelectBackView = (ImageView) findViewById(R.id.effect_select_back);
        mEffectSelectBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectBackClicked();
            }
        });

        // Starting state: category list shown, effect list and back button hidden.
        mEffectCategorySelectView.setVisibility(View.VISIBLE);
        mEffectSelectView.setVisibility(View.INVISIBLE);
        mEffectSelectBackView.setVisibility(View.INVISIBLE);
    }

    public ScrollRecyclerView getCategorySelectView() {
        return mEffectCategorySelectView;
    }

    public ScrollRecyclerView getEffectSelectView() {
        return mEffectSelectView;
    }

    private void onSelectBackClicked() {
        // Collapses the effect list from the position it last expanded, then restores the category
        // list and fades the back button out.
        mEffectSelectView.startCollapseAnim(mEffectSelectView.getLastExpandPosition());
        mEffectCategorySelectView.showWithAnimation();
        hideSelectBackWithAnimation();
    }

    @Override
    public void showSelectBackWithAnimation() {
        mEffectSelectBackView.setVisibility(View.VISIBLE);
        // Fades in from fully transparent to opaque over 400 ms after the button is made visible.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        mEffectSelectBackView.startAnimation(animation);
    }

    public void showSelectBackWithoutAnimation() {
        mEffectSelectBackView.setVisibility(VISIBLE);
    }

    @Override
    public void hideSelectBackWithAnimation() {
        // Made visible first so the fade-out can be seen. The end callback then sets it INVISIBLE,
        // because an alpha animation alone leaves the view's visibility unchanged.
        mEffectSelectBackView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mEffectSelectBackView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mEffectSelectBackView.startAnimation(animation);
    }

    public void hideSelectBackWithoutAnimation() {
        mEffectSelectBackView.setVisibility(INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {

        // When the panel turns VISIBLE from another state and neither list is showing, the
        // category list is shown so the panel never appears empty. Example: if both lists are
        // INVISIBLE after a hide, the setVisibility(VISIBLE) in showUp brings the categories back.
        if(visibility == VISIBLE && visibility!=getVisibility() && mEffectSelectView.getVisibility()!=VISIBLE && mEffectCategorySelectView.getVisibility()!=VISIBLE){
            mEffectCategorySelectView.setVisibility(VISIBLE);
        }

        super.setVisibility(visibility);
    }

    /**
     * Called once a slide finishes, after the panel's final visibility has been set.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    /**
     * Slides the panel down with translate_center_to_down over ANIM_DURATION. It stops list
     * scrolling when the slide starts and sets the panel INVISIBLE before calling the listener. If
     * a hide is already running it returns at once and never calls this listener.
     */
    public void hideDown(final AnimationListener listener) {
        if (hideAniming) {
            return;
        }
        hideAniming = true;
        Animation animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.translate_center_to_down);
        animationDown.setDuration(ANIM_DURATION);
        animationDown.setInterpolator(new FastOutSlowInInterpolator());
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stopScroll();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideAniming = false;
                setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animationDown);
    }

    @Override
    public void clearAnimation() {
        hideAniming = false;
        super.clearAnimation();
    }

    /**
     * Makes the panel visible before sliding it up from below, so the slide is drawn. It requests
     * an extra layout only when ApiAdapter.shouldRelayoutWhenVisibleOnGLView says so. Resetting
     * hideAniming lets a later hide run even if this show interrupted an earlier one.
     */
    public void showUp(final AnimationListener listener) {
        setVisibility(VISIBLE);
        if(ApiAdapter.shouldRelayoutWhenVisibleOnGLView()){
            requestLayout();
        }
        hideAniming = false;
        Animation animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.translate_down_to_center);
        animationUp.setDuration(ANIM_DURATION);
        animationUp.setInterpolator(new FastOutSlowInInterpolator());
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animationUp);
    }


    /**
     * Same as hideDown but slides toward the top with translate_center_to_up. It shares the
     * hideAniming guard, so a hideUp during a running hideDown is ignored too.
     */
    public void hideUp(final AnimationListener listener) {
        if (hideAniming) {
            return;
        }
        hideAniming = true;
        Animation animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.translate_center_to_up);
        animationUp.setDuration(ANIM_DURATION);
        animationUp.setInterpolator(new FastOutSlowInInterpolator());
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stopScroll();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideAniming = false;
                setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animationUp);
    }

    /**
     * Mirror of showUp that enters from above with translate_up_to_center, with the same
     * visibility, relayout and flag handling.
     */
    public void showDown(final AnimationListener listener) {
        setVisibility(VISIBLE);
        if(ApiAdapter.shouldRelayoutWhenVisibleOnGLView()){
            requestLayout();
        }
        hideAniming = false;
        Animation animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up_to_center);
        animationDown.setDuration(ANIM_DURATION);
        animationDown.setInterpolator(new FastOutSlowInInterpolator());
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animationDown);
    }

    /**
     * Called at the start of each hide so neither list keeps scrolling while the panel slides
     * away.
     */
    public void stopScroll() {
        mEffectSelectView.stopScroll();
        mEffectCategorySelectView.stopScroll();
    }

    private boolean mIsFloatState;

    /**
     * Float state puts colorEffectSelectBg behind the panel; otherwise the background is
     * transparent. The state reaches a list's adapter only if that adapter is of the expected type
     * when this runs, so an adapter set later does not get it from here.
     */
    public void setFloatState(boolean isFloatState) {
        mIsFloatState = isFloatState;

        if (mIsFloatState) {
            setBackgroundResource(R.color.colorEffectSelectBg);
        }else {
            setBackgroundResource(android.R.color.transparent);
        }

        if (mEffectSelectView.getAdapter() instanceof EffectItemAdapter) {
            ((EffectItemAdapter)mEffectSelectView.getAdapter()).setFloatState(mIsFloatState);
        }
        if (mEffectCategorySelectView.getAdapter() instanceof EffectCategoryAdapter) {
            ((EffectCategoryAdapter)mEffectCategorySelectView.getAdapter()).setFloatState(mIsFloatState);
        }
    }
}
