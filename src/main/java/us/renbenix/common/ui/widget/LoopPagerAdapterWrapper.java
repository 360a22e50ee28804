/*
 * Maps a looping pager's inner positions onto the wrapped adapter's real positions and adds one
 * extra page at each end. Inner 1 to realCount are the real pages. Inner 0 and realCount + 1
 * repeat the real last and first pages. Page creation and destruction reach the wrapped adapter
 * with real positions, and the other PagerAdapter calls pass straight through. With boundary
 * caching on, pages dropped at inner 1 and realCount are parked in mToDestroy instead of being
 * destroyed. notifyDataSetChanged empties that cache.
 */
package us.renbenix.common.ui.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps LoopViewPager's adapter with a fake page at each end: inner 0 shows the last real page and
 * inner realCount + 1 the first, so the pager can swipe past either end.
 */
class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter mAdapter;
    /**
     * Maps an inner position to a page the pager dropped but the wrapped adapter has not
     * destroyed. It is filled only while boundary caching is on.
     */
    private SparseArray<Object> mToDestroy = new SparseArray<>();
    private boolean mBoundaryCaching;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * With caching on, the pages at the real ends are kept when the pager drops them, and reused
     * when the pager asks for the same position again.
     */
    void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        // Parked pages belong to the old data, so they are forgotten rather than reused. The
        // wrapped adapter is not asked to destroy them.
        mToDestroy = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    int toRealPosition(int position) {
        int realCount = getRealCount();
        // An empty adapter maps every position to 0 without calling LoopViewPager.
        if (realCount == 0) {
            return 0;
        }
        return LoopViewPager.toRealPosition(position, realCount);
    }

    int toInnerPosition(int realPosition) {
        // Real 0 is inner 1, because inner 0 holds the copy of the last page.
        return realPosition + 1;
    }

    private int getRealFirstPosition() {
        return 1;
    }

    private int getRealLastPosition() {
        return getRealFirstPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // Adds two for the end copies, so an empty adapter still reports 2 pages.
        return mAdapter.getCount() + 2;
    }

    int getRealCount() {
        return mAdapter.getCount();
    }

    PagerAdapter getRealAdapter() {
        return mAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (mBoundaryCaching) {
            // The cache is keyed by inner position. With realCount 3, inner 1 and inner 4 both
            // show real 0, but only inner 1 can take a parked page.
            Object cached = mToDestroy.get(position);
            if (cached != null) {
                mToDestroy.remove(position);
                return cached;
            }
        }
        return mAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realFirst = getRealFirstPosition();
        int realLast = getRealLastPosition();
        int realPosition = toRealPosition(position);
        // Only inner 1 and realCount are parked. The copies at 0 and realCount + 1 always go to
        // the wrapped adapter's destroyItem.
        if (mBoundaryCaching && (position == realFirst || position == realLast)) {
            mToDestroy.put(position, object);
        } else {
            mAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        mAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The wrapped adapter receives the inner position here, not the real one.
        mAdapter.setPrimaryItem(container, position, object);
    }
}
