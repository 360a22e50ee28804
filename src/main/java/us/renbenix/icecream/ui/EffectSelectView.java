/*
 * Panel holding two scrolling lists, one of effect categories and one of the effects in a
 * category, plus a back button that returns from effects to categories. It slides in and out from
 * the top or bottom with 250 ms animations. The animating flag lets only one hide run at a time,
 * while a show clears the flag and always runs. setVisibility is overridden so the panel does not
 * become visible with both lists hidden. setFloatState switches the background and passes the same
 * state to both list adapters.
 */
package us.renbenix.icecream.ui;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import us.renbenix.common.util.DeviceUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.EffectCategoryAdapter;
import us.renbenix.icecream.camera.EffectItemAdapter;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;

public class EffectSelectView extends RelativeLayout {
    private ScrollRecyclerView categorySelectView;
    private ScrollRecyclerView effectSelectView;
    private ImageView backButton;

    /**
     * Holds the last value passed to setFloatState.
     */
    private boolean floatState;
    /**
     * Set while a hide animation runs; cleared when it ends, by a show, or by clearAnimation.
     */
    private boolean animating;

    public EffectSelectView(Context context) {
        this(context, null);
    }

    public EffectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The editor preview skips the child lookups and listener setup below.
        if (!isInEditMode()) {
            categorySelectView = (ScrollRecyclerView) findViewById(R.id.effect_type_select_view);
            // Both lists lose their item animators, so adapter updates appear without change
            // animations.
            categorySelectView.setItemAnimator(null);
            effectSelectView = (ScrollRecyclerView) findViewById(R.id.effect_select_view);
            effectSelectView.setItemAnimator(null);
            backButton = (ImageView) findViewById(R.id.effect_select_back);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this,v);
                    onBackClicked();
                }
            });

            // Start state: categories shown; the effects list and back button are hidden but keep
            // their layout space (INVISIBLE).
            categorySelectView.setVisibility(View.VISIBLE);
            effectSelectView.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    public ScrollRecyclerView getCategorySelectView() {
        return categorySelectView;
    }

    public ScrollRecyclerView getEffectSelectView() {
        return effectSelectView;
    }

    private void onBackClicked() {
        // Collapses the last expanded effect, clears the category selection, then fades the back
        // button out.
        effectSelectView.collapseItem(effectSelectView.getLastExpandPosition());
        categorySelectView.resetSelection();
        hideBackButton();
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        backButton.startAnimation(animation);
    }

    public void showBackButtonImmediately() {
        backButton.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        // The button is made visible first so the fade-out is drawn even if it was hidden; it
        // turns INVISIBLE when the fade ends.
        backButton.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backButton.startAnimation(animation);
    }

    public void hideBackButtonImmediately() {
        backButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // On a change from hidden to VISIBLE with neither list showing, the category list is shown
        // first so the panel does not appear empty.
        if (visibility == VISIBLE && visibility != getVisibility()
                && effectSelectView.getVisibility() != VISIBLE
                && categorySelectView.getVisibility() != VISIBLE) {
            categorySelectView.setVisibility(VISIBLE);
        }
        super.setVisibility(visibility);
    }

    public void hideToBottom(final OnTransitionEndListener listener) {
        // A second hide during a running one is dropped, and its listener is never called.
        if (animating) {
            return;
        }
        animating = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.translate_center_to_down);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Flings on both lists are stopped as the slide begins, so they do not keep
                // scrolling while the panel leaves.
                stopScrolling();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The panel ends INVISIBLE, so it keeps its size in the layout.
                setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onTransitionEnd();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing.
            }
        });
        startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        // Resetting the flag means a hide interrupted this way cannot block later hides.
        animating = false;
        super.clearAnimation();
    }

    public void showFromBottom(final OnTransitionEndListener listener) {
        // The panel is made visible before the slide so it is drawn from the first frame.
        setVisibility(View.VISIBLE);
        if (DeviceUtils.needsRelayout()) {
            // An extra layout pass runs before animating when DeviceUtils.needsRelayout reports it
            // is needed.
            requestLayout();
        }
        // Clears the guard so a hide can start right after this show.
        animating = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.translate_down_to_center);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // VISIBLE is set again when the slide ends.
                setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onTransitionEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing.
            }
        });
        startAnimation(animation);
    }

    public void hideToTop(final OnTransitionEndListener listener) {
        // Same guard and flow as hideToBottom, but the panel slides up.
        if (animating) {
            return;
        }
        animating = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.translate_center_to_up);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stopScrolling();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onTransitionEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing.
            }
        });
        startAnimation(animation);
    }

    public void showFromTop(final OnTransitionEndListener listener) {
        // Mirror of showFromBottom, entering from the top.
        setVisibility(View.VISIBLE);
        if (DeviceUtils.needsRelayout()) {
            requestLayout();
        }
        animating = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.translate_up_to_center);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onTransitionEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing.
            }
        });
        startAnimation(animation);
    }

    public void stopScrolling() {
        effectSelectView.stopScroll();
        categorySelectView.stopScroll();
    }

    public void setFloatState(boolean floatState) {
        // Float state uses colorEffectSelectBg as the background, otherwise it is transparent;
        // each adapter gets the state only if it is of the expected type.
        this.floatState = floatState;
        if (this.floatState) {
            setBackgroundResource(R.color.colorEffectSelectBg);
        } else {
            setBackgroundResource(android.R.color.transparent);
        }

        if (effectSelectView.getAdapter() instanceof EffectItemAdapter) {
            ((EffectItemAdapter) effectSelectView.getAdapter()).setFloatState(this.floatState);
        }

        if (categorySelectView.getAdapter() instanceof EffectCategoryAdapter) {
            ((EffectCategoryAdapter) categorySelectView.getAdapter()).setFloatState(this.floatState);
        }
    }

    public interface OnTransitionEndListener {
        void onTransitionEnd();
    }
}
