/*
 * Narrows ViewPager's getAdapter to the app's own adapter type, so callers reach its extra methods
 * without a cast.
 */
package us.renbenix.icecream.adv.pay.adapter.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import us.renbenix.icecream.adv.pay.adapter.CustomPagerAdapter;

/**
 * A ViewPager whose pages come from a CustomPagerAdapter.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter set, or null when none is set or it is no CustomPagerAdapter.
     */
    @Override
    public CustomPagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // The pager still uses any plain PagerAdapter set on it, and only this getter hides it, so
        // callers have to handle null.
        return adapter instanceof CustomPagerAdapter ? (CustomPagerAdapter) adapter : null;
    }
}
