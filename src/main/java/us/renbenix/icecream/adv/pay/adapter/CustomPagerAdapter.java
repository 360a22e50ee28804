package us.renbenix.icecream.adv.pay.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * The adapter type that CustomViewPager hands back from getAdapter().
 */
public abstract class CustomPagerAdapter extends PagerAdapter {
}
