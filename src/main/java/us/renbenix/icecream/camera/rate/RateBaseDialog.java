/*
 * Shows a bottom-anchored, full-width dialog with an image, a text line and two buttons, where the
 * text and buttons animate in as a "talk" step. Callers configure it through chainable setters and
 * then call showWithAnim, which shows the dialog with text and buttons hidden and starts the talk
 * animation 400 ms later through a weak handler. To move to another step without closing, callers
 * change the text, buttons and listener, cross-fade the image with changeContentImageWithAnim and
 * replay playTalkAnim. Button clicks go to one OnRateClickListener, which can be swapped between
 * steps and receives the dialog so it can dismiss it.
 */
package us.renbenix.icecream.camera.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;

import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class RateBaseDialog extends Dialog {

    @BindView(R.id.content_image_for_anim)
    ImageView mContentImageForAnim;
    @BindView(R.id.content_image)
    ImageView mContentImage;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.button_content)
    View mButtonContent;
    @BindView(R.id.divider1)
    ImageView mDivider1;
    @BindView(R.id.later)
    TextView mLater;
    @BindView(R.id.divider2)
    ImageView mDivider2;
    @BindView(R.id.ok)
    TextView mOk;

    /**
     * Posts the delayed talk animation; the pending post is removed when the window detaches.
     */
    private final WeakHandler mHandler;
    private final Runnable mAnimTvRunnable;
    private AnimatorSet mTvShowAnimator;
    /**
     * Remembers the image currently shown, so changeContentImageWithAnim knows what to fade out; 0
     * means no image has been set yet.
     */
    private int mContentImageResId;
    private OnRateClickListener mOnRateClickListener;


    public RateBaseDialog(Context context) {
        super(context, R.style.DialogNoBg);
        setContentView(R.layout.dialog_rate);
        // Binding must follow setContentView so the annotated views can be found, and every view
        // field used below depends on it.
        ButterKnife.bind(this);
        mHandler = new WeakHandler();
        mAnimTvRunnable = new Runnable() {
            @Override
            public void run() {
                playTalkAnim();
            }
        };

        // Built once and reused on every playTalkAnim: the text grows from 20% scale, slides down
        // from 40 dp above and fades in over 400 ms, then the button row fades in over 250 ms.
        mTvShowAnimator = new AnimatorSet();
        Animator contentTvAnimator = ObjectAnimator.ofPropertyValuesHolder(mContentTv,
                PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1),
                PropertyValuesHolder.ofFloat("translationY", -UIUtils.dp2px(40), 0),
                PropertyValuesHolder.ofFloat("alpha", 0, 1));

        contentTvAnimator.setDuration(400);

        Animator buttonContentAnimator = ObjectAnimator.ofPropertyValuesHolder(mButtonContent,
                PropertyValuesHolder.ofFloat("alpha", 0, 1));
        buttonContentAnimator.setDuration(250);
        buttonContentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The row stays INVISIBLE until its own fade starts, so it cannot be tapped while
                // the text is still animating.
                mButtonContent.setVisibility(View.VISIBLE);
            }
        });

        // Set on the whole set, so both child animations use this interpolator.
        mTvShowAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        mTvShowAnimator.playSequentially(contentTvAnimator, buttonContentAnimator);
    }

    public RateBaseDialog setContentImage(int resId) {
        mContentImageResId = resId;
        mContentImage.setImageResource(mContentImageResId);
        return this;
    }


    public RateBaseDialog setContentTv(int textResId) {
        mContentTv.setText(textResId);
        return this;
    }


    public RateBaseDialog setButton(int negativeTextResId, int positiveTextResId) {
        mLater.setText(negativeTextResId);
        mOk.setText(positiveTextResId);
        return this;
    }

    public RateBaseDialog setOnClickListener(OnRateClickListener onRateClickListener) {
        mOnRateClickListener = onRateClickListener;
        return this;
    }

    /**
     * Resets the button row to invisible before restarting, so after a step change the old buttons
     * stay hidden until the new text has appeared.
     */
    public void playTalkAnim() {
        mContentTv.setVisibility(View.VISIBLE);
        mButtonContent.setVisibility(View.INVISIBLE);
        mTvShowAnimator.start();
    }

    public void changeContentImageWithAnim(int resId) {
        // With no previous image there is nothing to fade from, so the new image is simply set.
        if (mContentImageResId == 0) {
            setContentImage(resId);
            return;
        }
        // Cross-fade: the overlay view takes the old image and fades out while the main view takes
        // the new one and fades in, both over 650 ms.
        mContentImageForAnim.setImageResource(mContentImageResId);
        mContentImage.setImageResource(resId);
        mContentImageResId = resId;

        mContentImageForAnim.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(650);
        animatorSet.setInterpolator(new LinearOutSlowInInterpolator());
        animatorSet.playTogether(ObjectAnimator.ofFloat(mContentImageForAnim, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(mContentImage, "alpha", 0f, 1));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden on both end and cancel, so the overlay never stays on top of the new
                // image.
                mContentImageForAnim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mContentImageForAnim.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    public void showWithAnim() {
        mContentTv.setVisibility(View.INVISIBLE);
        mButtonContent.setVisibility(View.INVISIBLE);
        super.show();
        mHandler.postDelayed(mAnimTvRunnable, 400);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a talk animation still waiting from showWithAnim, so it does not start on a dialog
        // that has left its window.
        mHandler.removeCallbacks(mAnimTvRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Taking the width from the default display makes the dialog span the screen; the gravity
        // below anchors it to the bottom.
        params.width = display.getWidth();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.popupDialogAnim);
        // Hairline divider thickness: if 0.5 dp converts to less than 1 pixel, it is raised to 1
        // pixel so the divider stays visible.
        int lineHeight = UIUtils.dp2px(0.5f);
        if (lineHeight < 1) {
            lineHeight = 1;
        }

        mDivider1.getLayoutParams().height = lineHeight;
        // The second divider separates the two side-by-side buttons, so its width, not its height,
        // is the thickness.
        mDivider2.getLayoutParams().width = lineHeight;
    }

    @OnClick({R.id.later, R.id.ok})
    public void onClick(View view) {
        // With no listener set, clicks do nothing and the dialog stays open.
        switch (view.getId()) {
            case R.id.later:
                if (mOnRateClickListener != null) {
                    mOnRateClickListener.onClickCancel(this);
                }
                break;
            case R.id.ok:
                if (mOnRateClickListener != null) {
                    mOnRateClickListener.onClickOk(this);
                }
                break;
        }
    }

    public interface OnRateClickListener {
        void onClickCancel(Dialog dialog);

        void onClickOk(Dialog dialog);
    }

}
