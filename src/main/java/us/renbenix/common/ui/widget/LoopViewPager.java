/*
 * Wraps a ViewPager so its pages wrap around endlessly, with optional timed auto-scrolling and a
 * slower custom scroll animation. In loop mode the supplied adapter is wrapped in a
 * LoopPagerAdapterWrapper, and the public position and listener methods translate between the
 * wrapper's positions and the caller's real positions. A private listener registered on the
 * superclass watches for the pager settling on position 0 or the wrapper's last position and jumps
 * without animation to the matching real page, then forwards translated events to the caller's
 * listener. Auto-scrolling is a self-repeating main-thread Handler message that touch events
 * cancel and reschedule.
 */
package us.renbenix.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {
    /**
     * Only set in loop mode; null otherwise, and every loop-mode path reads positions and counts
     * through it.
     */
    private LoopPagerAdapterWrapper mAdapter;
    private static final int AUTO_SCROLL_MESSAGE = 0;
    private static final boolean DEFAULT_BOUNDARY_CASHING = false;
    private boolean mBoundaryCaching = DEFAULT_BOUNDARY_CASHING;
    /**
     * The caller's listener; it receives real positions from onPageChangeListener rather than
     * being registered on the superclass.
     */
    ViewPager.OnPageChangeListener mOuterPageChangeListener;
    private Handler mHandler;
    /**
     * Delay between automatic page turns in milliseconds; startAutoScroll(long) overwrites it and
     * the handler reuses it for each rescheduled turn.
     */
    private long mDelayTimeInMills = 5000;
    private boolean mEnableAutoScroll = false;
    private boolean mConsumeTouchEvent = false;
    /**
     * True only for the duration of scrollOnce's setCurrentItem call, so SmoothScroller can tell
     * an automatic turn from a user or programmatic one.
     */
    private boolean mSmoothScrollItem = false;

    /**
     * Should be set before setAdapter, because setAdapter decides from it whether to wrap the
     * adapter, and the other overrides branch on it afterwards.
     */
    private boolean mIsSupportLoop = true;

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mIsSupportLoop) {
            mAdapter = new LoopPagerAdapterWrapper(adapter);
            mAdapter.setBoundaryCaching(mBoundaryCaching);
            super.setAdapter(mAdapter);
            // Moves to real page 0 without animation; setCurrentItem converts it through
            // toInnerPosition.
            setCurrentItem(0, false);
        } else {
            mAdapter = null;
            super.setAdapter(adapter);
        }
    }

    public void setIsSupportLoop(boolean isSupportLoop) {
        mIsSupportLoop = isSupportLoop;
    }

    @Override
    public PagerAdapter getAdapter() {
        if (mIsSupportLoop) {
            // Returns the caller's own adapter rather than the wrapper, so outside code never sees
            // the extra positions.
            return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
        } else {
            return super.getAdapter();
        }
    }

    @Override
    public int getCurrentItem() {
        if (mIsSupportLoop) {
            return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
        } else {
            return super.getCurrentItem();
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mIsSupportLoop) {
            super.setCurrentItem(mAdapter.toInnerPosition(item), smoothScroll);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (mIsSupportLoop) {
            // Skips the call when the real page is already showing, and otherwise always animates.
            if (getCurrentItem() != item) {
                setCurrentItem(item, true);
            }
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // we don't set listener here. 我们用的是局部变量onPageChangeListener的监听
        mOuterPageChangeListener = listener;
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    /**
     * @param innerPosition 实际存在的页位置
     * @param realCount 支持多少页
     */
    public static int toRealPosition(int innerPosition, int realCount) {
        // Shifts down by one and wraps into 0..realCount-1. With realCount 3: inner 0 gives -1+3 =
        // 2, inner 2 gives 1, inner 4 gives 3 % 3 = 0.
        int position = innerPosition - 1;
        if (position < 0) {
            position += realCount;
        } else {
            position %= realCount;
        }
        return position;
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        mBoundaryCaching = boundaryCaching;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    public void startAutoScroll() {
        if (!mIsSupportLoop) {
            return;
        }
        startAutoScroll(mDelayTimeInMills);
    }
    public void startAutoScroll(long delayTimeInMills) {
        if (!mIsSupportLoop) {
            return;
        }
        mDelayTimeInMills = delayTimeInMills;
        sendScrollMessage(delayTimeInMills);
    }
    public void stopAutoScroll() {
        if (!mIsSupportLoop) {
            return;
        }
        mHandler.removeMessages(AUTO_SCROLL_MESSAGE);
    }
    /**
     * Auto-scroll is a no-op unless setEnableAutoScroll(true) was called first. Removing any
     * pending message before queueing keeps at most one turn scheduled.
     */
    private void sendScrollMessage(long delayTimeInMills) {
        if (mEnableAutoScroll) {
            mHandler.removeMessages(AUTO_SCROLL_MESSAGE);
            mHandler.sendEmptyMessageDelayed(AUTO_SCROLL_MESSAGE, delayTimeInMills);
        }
    }

    public void setEnableAutoScroll(boolean enable) {
        mEnableAutoScroll = enable;
    }

    public void setCustomTouchEvent(boolean consumeTouchEvent) {
        mConsumeTouchEvent = consumeTouchEvent;
    }

    /**
     * 当前页面当前位置的切换
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        private float mPreviousOffset = -1;
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            if (mIsSupportLoop) {
                int realPosition = mAdapter.toRealPosition(position);
                // Reports a selection only when the real page changes, so the same real page is
                // not announced twice in a row.
                if (mPreviousPosition != realPosition) {
                    mPreviousPosition = realPosition;
                    if (mOuterPageChangeListener != null) {
                        mOuterPageChangeListener.onPageSelected(realPosition);
                    }
                }
            } else {
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(position);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mIsSupportLoop) {
                int realPosition = position;
                if (mAdapter != null) {
                    //当前最新的位置根据实际倍数，转算对应的位置
                    realPosition = mAdapter.toRealPosition(position);

                    // Treats the pager as settled when the offset is 0 on two consecutive
                    // callbacks while on position 0 or the last wrapper position. The listener is
                    // detached during the jump so the jump's own callbacks do not re-enter this
                    // method.
                    if (positionOffset == 0
                            && mPreviousOffset == 0
                            && (position == 0 || position == mAdapter.getCount() - 1)) {
                        //当监听的当前页面中，最后一页和第一页时，先移除设置监听，然后设置当前的页
                        LoopViewPager.super.setOnPageChangeListener(null);
                        //设置当前页面,false表示不做平滑滚动，直接从假的首尾页跳到对应的真实页
                        setCurrentItem(realPosition, false);
                        //重新将监听设置给LoopViewPager
                        LoopViewPager.super.setOnPageChangeListener(onPageChangeListener);
                    }
                }
                mPreviousOffset = positionOffset;
                //如果不是最后一页
                if (mOuterPageChangeListener != null) {
                    // On the last real page the offset is not passed through. With three real
                    // pages, real page 2 at offset 0.7 is reported as (0, 0, 0), while at offset
                    // 0.3 it is reported as (2, 0, 0).
                    if (realPosition != mAdapter.getRealCount() - 1) {
                        mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                    } else {
                        //如果是最后一页
                        if (positionOffset > .5) {
                            //如果移动大于0.5，直接设置显示第一页
                            mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                        } else {
                            //如果很小，直接设置监听器显示当前页
                            mOuterPageChangeListener.onPageScrolled(realPosition, 0, 0);
                        }
                    }
                }
            } else {
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mIsSupportLoop) {
                if (mAdapter != null) {
                    int position = LoopViewPager.super.getCurrentItem();
                    int realPosition = mAdapter.toRealPosition(position);
                    // 滑动停止时若停在首尾的假页，不做动画直接切换到对应的真实页
                    if (state == SCROLL_STATE_IDLE && (position == 0 || position == mAdapter.getCount() - 1)) {
                        LoopViewPager.super.setOnPageChangeListener(null);
                        setCurrentItem(realPosition, false);
                        LoopViewPager.super.setOnPageChangeListener(onPageChangeListener);
                    }
                }
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageScrollStateChanged(state);
                }
            } else {
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        }
    };

    private void init() {
        //该设置监听是给内部使用
        super.setOnPageChangeListener(onPageChangeListener);
        // Runs on the main looper, so page changes happen on the UI thread. Each turn queues the
        // next one, which repeats every mDelayTimeInMills until stopAutoScroll or a touch removes
        // the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AUTO_SCROLL_MESSAGE:
                        scrollOnce();
                        //发送延时滑动信息
                        sendScrollMessage(mDelayTimeInMills);
                        break;
                    default:
                        break;
                }
            }
        };

        // Replaces ViewPager's private mScroller field through reflection. If the field cannot be
        // found or set, the error is printed and the default scroller stays in use.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new SmoothScroller(this.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollOnce() {
        if (!mIsSupportLoop) {
            return;
        }
        if (mAdapter != null && mAdapter.getRealCount() > 1) {
            int count = mAdapter.getCount();
            // 当前真实页位置，下一页交给setCurrentItem换算成内部位置
            int curPage = (this.getCurrentItem()) % count;

            // The flag must be true while setCurrentItem runs, because the smooth scroll reaches
            // SmoothScroller.startScroll from inside that call.
            mSmoothScrollItem = true;
            this.setCurrentItem(curPage + 1, true);
            mSmoothScrollItem = false;
        } else {
            stopAutoScroll();
        }
    }

    private class SmoothScroller extends Scroller {

        // 初始化插值器，否则使用默认值
        public SmoothScroller(Context context) {
            this(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Quintic ease-out from 0 to 1: t = 0 gives -1 + 1 = 0, t = 0.5 gives 1 -
                    // 0.03125 = 0.96875, and t = 1 gives 1. Most of the movement happens early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        public SmoothScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public SmoothScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (mSmoothScrollItem) {
                // Automatic turns use a fixed 325 ms; other scrolls keep the duration ViewPager
                // asks for.
                super.startScroll(startX, startY, dx, dy,(int) (325));
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mIsSupportLoop) {
            return super.onInterceptTouchEvent(ev);
        }
        // When enabled, every touch is intercepted and swallowed. Pages cannot be dragged, and the
        // auto-scroll timer is neither paused nor restarted by touches.
        if (mConsumeTouchEvent) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsSupportLoop) {
            return super.onTouchEvent(ev);
        }
        if (mConsumeTouchEvent) {
            return true;
        } else {
            int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEventCompat.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A press or drag cancels the pending automatic turn, so the page does not
                    // move under the finger.
                    mHandler.removeMessages(AUTO_SCROLL_MESSAGE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEventCompat.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_2_UP:
                case MotionEvent.ACTION_POINTER_3_UP:
                    // Lifting or cancelling a gesture restarts the full delay before the next
                    // automatic turn.
                    sendScrollMessage(mDelayTimeInMills);
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }
}
