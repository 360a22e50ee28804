/*
 * Subclasses supply the distinct pages, and getRealCount must be above zero because getNearMidPos
 * takes a remainder by it.
 */
package us.renbenix.icecream.adv.pay.adapter;

/**
 * A looping adapter: it repeats its getRealCount() pages LOOP_COUNT times, so page p shows real
 * page p % getRealCount() and the pager can start near the middle and scroll either way.
 */
public abstract class BannerPagerAdapter extends CustomPagerAdapter {

    private static final int LOOP_COUNT = 1000;

    /**
     * Number of distinct pages.
     */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() * LOOP_COUNT;
    }

    /**
     * The position near the middle that shows the real page realPosition.
     */
    public int getNearMidPos(int realPosition) {
        int mid = getCount() / 2;
        // Rounds the middle down to a multiple of the real count and adds realPosition. With 3
        // real pages the count is 3000 and mid is 1500; 1500 % 3 = 0, so real page 2 maps to 1502.
        return mid - mid % getRealCount() + realPosition;
    }
}
