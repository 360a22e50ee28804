/*
 * Extends CustomViewPager with timed auto-advance and endless looping over a BannerPagerAdapter.
 * startAutoScroll registers a page listener and posts a runnable that moves one page forward every
 * AUTO_SCROLL_TIME ms. Each page selection, whether automatic or a user swipe, restarts that
 * timer. When the selected position comes within three pages of either end, the listener jumps
 * without animation to the matching real index near the middle of the adapter.
 */
package us.renbenix.icecream.adv.pay.adapter.view;

import android.content.Context;
import android.util.AttributeSet;

import us.renbenix.icecream.adv.pay.adapter.BannerPagerAdapter;
import us.renbenix.icecream.adv.pay.adapter.CustomPagerAdapter;

public class BannerViewPager extends CustomViewPager {

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final int AUTO_SCROLL_TIME = 3000;

    /**
     * When false, startAutoScroll and stopAutoScroll do nothing at all.
     */
    private boolean mEnableAutoScroll = true;
    /**
     * True while auto-scroll runs; the runnable and the page listener check it before scheduling
     * the next advance.
     */
    private boolean mStartAutoScroll = false;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public void setEnableAutoScroll(boolean enableAutoScroll){
        mEnableAutoScroll = enableAutoScroll;
    }

    /**
     * Needs a later stopAutoScroll to remove both the listener and any pending advance.
     */
    public void startAutoScroll() {
        if (mEnableAutoScroll){
            mStartAutoScroll = true;
            addOnPageChangeListener(mOnPageChangeListener);
            scrollNextPage(AUTO_SCROLL_TIME);
        }
    }

    public void stopAutoScroll() {
        if (mEnableAutoScroll){
            mStartAutoScroll = false;
            removeOnPageChangeListener(mOnPageChangeListener);
            removeCallbacks(mAutoScrollRunnable);
        }
    }

    private OnPageChangeListener mOnPageChangeListener = new SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            // Wrap-around happens only for a BannerPagerAdapter; other adapters still get the
            // timer restart below.
            CustomPagerAdapter pagerAdapter = getAdapter();
            if (pagerAdapter != null && pagerAdapter instanceof BannerPagerAdapter) {
                BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) pagerAdapter;
                // Jump back near the middle when close to either end of the looping adapter
                if (position <= 3) {
                    // With a real count of 5, selecting position 2 gives 2 % 5 = 2, and the pager
                    // jumps to getNearMidPos(2) without animation.
                    setCurrentItem(bannerPagerAdapter.getNearMidPos(position % bannerPagerAdapter.getRealCount()), false);
                } else if (position >= pagerAdapter.getCount() - 3) {
                    // Reduces the position to its real index the same way, for example 98 % 5 = 3.
                    position = position % bannerPagerAdapter.getRealCount();
                    setCurrentItem(bannerPagerAdapter.getNearMidPos(position), false);
                }
            }
            if (mStartAutoScroll){
                // Restarting the delay here means a manual swipe postpones the next automatic
                // advance by a full interval.
                scrollNextPage(AUTO_SCROLL_TIME);
            }
        }
    };

    private Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moving to the next page fires onPageSelected, which also reschedules; scrollNextPage
            // removes the pending runnable first, so only one advance is ever queued.
            setCurrentItem(getCurrentItem() + 1, true);
            if (mStartAutoScroll) {
                scrollNextPage(AUTO_SCROLL_TIME);
            }
        }
    };

    private void scrollNextPage(long delayMillis) {
        // Removing before posting keeps at most one copy of the runnable in the view's queue.
        removeCallbacks(mAutoScrollRunnable);
        postDelayed(mAutoScrollRunnable, delayMillis);
    }

}
