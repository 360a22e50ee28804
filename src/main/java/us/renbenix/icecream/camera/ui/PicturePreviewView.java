/*
 * Shows a captured picture as an original and an effect bitmap, with a center tip, a skin-level
 * slider and a fading mask over them, and turns touches into gestures. Both touch callbacks feed
 * judgeDispatchEvent, which averages the pointers into a focus point and keeps flags, reset on
 * each down, that mark a tap, a long press or a horizontal swipe. One handler runs the timed
 * parts: hiding the tip, fading the slider and firing the long press. The show methods and the
 * down event remove the pending message of their kind before posting it again, so timers restart
 * rather than pile up. ButterKnife binds the child views in onFinishInflate, and the public
 * methods must not be used before that.
 */
package us.renbenix.icecream.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;

import java.util.List;

import us.renbenix.common.ui.widget.AnimationListenerAdapter;
import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.widget.SlidingVerticalCenterView;

public class PicturePreviewView extends RelativeLayout {
    private static final boolean ENABLE_ADJUST_SKIN = false;
    @BindView(R.id.preview_org_bitmap)
    ImageView mOrgView;
    @BindView(R.id.preview_effect_bitmap)
    ImageView mEffectView;
    @BindView(R.id.adjust_skin_view)
    SlidingVerticalCenterView mAdjustSkinView;
    @BindView(R.id.center_tip)
    TextView mCenterTip;
    @BindView(R.id.picture_preview_mask)
    View mPicturePreviewMask;

    private Animator mSkinAnimator;
    /**
     * A private copy, since the framework reuses the events it delivers; only its down time is
     * read, to schedule the long press.
     */
    private MotionEvent mCurrentDownEvent;
    private float mDownFocusX;
    private float mDownFocusY;
    /**
     * Comparing squared distances needs no square root: a slop of 8 px gives 64, so a move of 6 px
     * right and 6 px down (72) counts as moved.
     */
    private final int mTouchSlopSquare; //判断Touch是否移动
    private final int mBottomFixedHeight;
    /**
     * Once long press or horizontal scroll is set, onInterceptTouchEvent starts returning true and
     * takes the rest of the stream from child views.
     */
    private boolean mInHorizontalScroll;
    private boolean mInLongPress;
    private boolean mInVerticalScroll;
    private boolean mMovedPastSlop;
    private OnEffectChangedListener mOnEffectChangedListener;

    /**
     * The slider stays fully shown this long after its last restart, then fades over
     * ANIM_SKIN_ADJUST_DURATION, so it is gone after about 1825 ms.
     */
    private static final int ANIM_SKIN_ADJUST_TIMEOUT = 1500;//1.5s
    private static final int ANIM_SKIN_ADJUST_DURATION = 325;
    private static final int LONG_PRESS_TIMEOUT = 200;
    private static final int MSG_ANIM_SKIN_ADJUST = 11;
    private static final int MSG_HIDE_PREVIEW_TIPS = 22;
    private static final int MSG_LONG_PRESS = 2;


    private final WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_HIDE_PREVIEW_TIPS:
                    hideTip();
                    return true;
                case MSG_ANIM_SKIN_ADJUST:
                    hideAdjustSkinView();
                    return true;
                case MSG_LONG_PRESS:
                    dispatchLongPress();
                    return true;
                default:
                    break;
            }
            return false;
        }
    });


    public PicturePreviewView(Context context) {
        this(context, null);
    }

    public PicturePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        int touchSlop = vc.getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
        //Bottom 不变高度
        mBottomFixedHeight = getResources().getDimensionPixelOffset(R.dimen.standard_camera_bottom_bar_height);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mAdjustSkinView.setVisibility(INVISIBLE);
    }

    public void setOnEffectChangedListener(OnEffectChangedListener listener) {
        mOnEffectChangedListener = listener;
    }

    /**
     * Removing the pending message first restarts the countdown on every call: calls 1 s apart
     * keep the slider shown until 1.5 s after the last one.
     */
    public void showAdjustSkinThenHide() {
        mAdjustSkinView.setVisibility(VISIBLE);

        mHandler.removeMessages(MSG_ANIM_SKIN_ADJUST);
        Message message = Message.obtain();
        message.what = MSG_ANIM_SKIN_ADJUST;
        mHandler.sendMessageDelayed(message, ANIM_SKIN_ADJUST_TIMEOUT);
    }

    public void setSkinData(List<String> strings, int defaultSelect) {
        mAdjustSkinView.setData(strings, defaultSelect);
    }

    public void setSkinDataCurIndex(int curIndex) {
        mAdjustSkinView.setCurIndex(curIndex);
    }

    public void setOnSkinSelectChangedListener(SlidingVerticalCenterView.OnSelectChangedListener listener) {
        mAdjustSkinView.setOnSelectChangedListener(listener);
    }

    public void setImageOrg(Bitmap bitmap) {
        mOrgView.setImageBitmap(bitmap);
    }

    public void setImageEffect(Bitmap bitmap) {
        mEffectView.setImageBitmap(bitmap);
    }

    public void setEffectImageAlpha(float alpha) {
        mEffectView.setAlpha(alpha);
    }

    /**
     * The mask is shown so the animation has something to draw and set invisible at the end, so it
     * is gone afterwards whatever fill the animation resource sets; the 600 ms here overrides the
     * resource's duration.
     */
    public void fadeOutMask() {
        mPicturePreviewMask.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mPicturePreviewMask.setVisibility(View.INVISIBLE);
            }
        });
        mPicturePreviewMask.startAnimation(animation);
    }

    /**
     * Null or empty text is ignored. The old hide is removed so an earlier tip's timer cannot cut
     * this one short, and the new one is posted only when the entrance ends, so the tip stays for
     * the animation's length plus 2 s.
     */
    public void showTip(String tip) {
        if(TextUtils.isEmpty(tip)) {
            return;
        }
        mHandler.removeMessages(MSG_HIDE_PREVIEW_TIPS);
        mCenterTip.setText(tip);
        mCenterTip.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down_show);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_PREVIEW_TIPS, 2000);
            }
        });

        mCenterTip.startAnimation(animation);
    }

    public void showTipWithOutAnimation(String tip){
        if(TextUtils.isEmpty(tip)) {
            return;
        }
        mHandler.removeMessages(MSG_HIDE_PREVIEW_TIPS);
        mCenterTip.setText(tip);
        mCenterTip.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PREVIEW_TIPS, 2000);
    }

    /**
     * Clears the pending hide and any attached animation, so it may run at any point, including on
     * each down.
     */
    public void hideTip() {
        mHandler.removeMessages(MSG_HIDE_PREVIEW_TIPS);
        mCenterTip.setAnimation(null);
        mCenterTip.setVisibility(View.GONE);
    }

    /**
     * Children get the stream until a gesture flag is set, after which this returns true. If no
     * child takes the down, the down also reaches onTouchEvent, and that second pass repeats the
     * same reset and reposts the long-press message.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        judgeDispatchEvent(ev);
        return mInLongPress || mInHorizontalScroll || mInVerticalScroll;
    }

    /**
     * Returning true for the down keeps this view the target of the whole stream when no child
     * took it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        judgeDispatchEvent(event);

        return true;
    }

    private void judgeDispatchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // Focus is the mean of the pointers, leaving out the one lifting on ACTION_POINTER_UP:
        // pointers at x 100 and 300 give 200, and when the second lifts, the divisor drops to 1
        // and the focus becomes 100.
        final boolean pointerUp =
                (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        float sumX = 0, sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mDownFocusX = focusX;
                mDownFocusY = focusY;
                mCurrentDownEvent = MotionEvent.obtain(ev);

                hideTip();

                mInLongPress = false;
                mInHorizontalScroll = false;
                mInVerticalScroll = false;
                mMovedPastSlop = false;

                mHandler.removeMessages(MSG_LONG_PRESS);
                // getDownTime uses the uptime clock that sendEmptyMessageAtTime expects, so the
                // long press lands 200 ms after the finger went down even if this event arrives
                // late.
                mHandler.sendEmptyMessageAtTime(MSG_LONG_PRESS, mCurrentDownEvent.getDownTime() + LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mEffectView.setVisibility(VISIBLE);

                mHandler.removeMessages(MSG_LONG_PRESS);
                //横向滑动Doing Nothing
                //纵向滑动，需要清理Touch动作，并且DELAY一段时间Hide
                if(mInHorizontalScroll) {
                    break;
                }

                if (mInVerticalScroll) {
                    mAdjustSkinView.onTouchEvent(ev);
                    mHandler.removeMessages(MSG_ANIM_SKIN_ADJUST);
                    Message message = Message.obtain();
                    message.what = MSG_ANIM_SKIN_ADJUST;
                    mHandler.sendMessageDelayed(message, ANIM_SKIN_ADJUST_TIMEOUT);
                    break;
                }
                // A long press that already fired suppresses the click, so a hold past 200 ms is
                // never a tap.
                if (!mInLongPress && !mMovedPastSlop) {
                    //没有移动，当做点击事件
                    performClick();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is chosen, moves are no longer measured, so one swipe fires the
                // listener once however far it goes.
                if (mInLongPress || mInHorizontalScroll || mInVerticalScroll) {
                    if(mInVerticalScroll) {
                        mAdjustSkinView.onTouchEvent(ev);
                    }
                    break;
                }

                // Deltas are truncated to whole pixels: a focus moving from 100.0 to 59.6 gives
                // deltaX -40, and with deltaY 10 the horizontal branch runs.
                final int deltaX = (int) (focusX - mDownFocusX);
                final int deltaY = (int) (focusY - mDownFocusY);
                int distance = (deltaX * deltaX) + (deltaY * deltaY);

                if(distance > mTouchSlopSquare) {
                    //首先判断横向还是竖向滑动
                    mMovedPastSlop = true;
                    // Past the slop, the pending long press and the slider's pending fade are both
                    // cancelled.
                    mHandler.removeMessages(MSG_LONG_PRESS);
                    mHandler.removeMessages(MSG_ANIM_SKIN_ADJUST);

                    // Horizontal wins only when strictly larger. A mostly vertical move sets no
                    // scroll flag here, so the slop check repeats on later moves. A leftward swipe
                    // (negative dx) selects the next effect and a rightward one the previous.
                    if(Math.abs(deltaX) > Math.abs(deltaY)) {
                        mInHorizontalScroll = true;
                        //中断SkinAnimator
                        if(mSkinAnimator != null) {
                            mSkinAnimator.cancel();
                        }
                        mAdjustSkinView.setVisibility(INVISIBLE);

                        if(mOnEffectChangedListener != null) {
                            if(deltaX < 0) {
                                mOnEffectChangedListener.onEffectChangedToNext();
                            } else {
                                mOnEffectChangedListener.onEffectChangedToPrev();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void changePreviewFullMode(boolean isFullMode) {
    }

    /**
     * Posted 200 ms after a down unless a move past the slop, an up or a cancel removed it. The
     * original is shown only when it has a drawable, so without one the effect bitmap stays on
     * screen.
     */
    private void dispatchLongPress() {
        mInLongPress = true;

        mHandler.removeMessages(MSG_ANIM_SKIN_ADJUST);
        //中断SkinAnimator
        if(mSkinAnimator != null) {
            mSkinAnimator.cancel();
        }
        mAdjustSkinView.setVisibility(INVISIBLE);

        if(mOrgView.getDrawable() != null) {
            mOrgView.setVisibility(View.VISIBLE);
            mEffectView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideAdjustSkinView() {
        // Fades alpha from 1 to 0 over 325 ms; putting alpha back to 1 after hiding lets the next
        // show start opaque.
        mSkinAnimator = ObjectAnimator.ofFloat(mAdjustSkinView, "alpha", 1, 0);
        mSkinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSkinAnimator = null;
                mAdjustSkinView.setVisibility(INVISIBLE);
                mAdjustSkinView.setAlpha(1f);
            }

            // A cancelled Animator reports cancel and then end, so both callbacks run; the reset
            // is the same in both, and clearing the field stops later cancels from touching a
            // finished animator.
            @Override
            public void onAnimationCancel(Animator animation) {
                mSkinAnimator = null;
                mAdjustSkinView.setVisibility(INVISIBLE);
                mAdjustSkinView.setAlpha(1f);
            }
        });
        mSkinAnimator.setDuration(ANIM_SKIN_ADJUST_DURATION);
        mSkinAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mSkinAnimator.start();
    }

    /**
     * Called at most once per swipe, from the horizontal branch, and only when a listener is set.
     */
    public interface OnEffectChangedListener {
        void onEffectChangedToPrev();

        void onEffectChangedToNext();
    }

}
