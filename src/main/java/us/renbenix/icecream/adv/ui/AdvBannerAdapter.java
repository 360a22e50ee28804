/*
 * Supplies one ViewPager page per IAdvData item, choosing how to build each page from flags on the
 * ad. Ads that do not bind their own view draw straight into the pager container, and their
 * getAdView becomes the page object. The other ads either get an inflated banner card with image,
 * title and description, get their own wrapper around that card, or draw into a new empty
 * FrameLayout. Whatever view instantiateItem returns is the object that isViewFromObject compares
 * and destroyItem removes.
 */
package us.renbenix.icecream.adv.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.data.IAdvData;

public class AdvBannerAdapter extends PagerAdapter {

    /**
     * Owned by the adapter: setList copies into it and never keeps the caller's list.
     */
    List<IAdvData> mAdvList = new ArrayList<>();
    Context mContext;

    public AdvBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list leaves the adapter empty; this method does not call notifyDataSetChanged itself.
     */
    public void setList(List<IAdvData> list) {
        mAdvList.clear();
        if (list != null) {
            mAdvList.addAll(list);
        }
    }

    /**
     * Null items are ignored; inserting at index 0 shifts every existing item one position later.
     */
    public void addItemToFront(IAdvData data) {
        if (data != null) {
            mAdvList.add(0, data);
        }
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public IAdvData getItem(int index) {
        if (index >= 0 && index < mAdvList.size()) {
            return mAdvList.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mAdvList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the page view itself, so identity is the match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final IAdvData advData = getItem(position);
        // When true, the adapter builds the page layout; otherwise the ad draws itself into the
        // container.
        if (advData.isBindViewSelf()) {


            // Inflated without a parent; the branches below add it, or the view that wraps it, to
            // the container themselves.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.vw_adv_banner_item, null);

            if (advData.isFakeAdv()) {

                ImageLoaderView cardImage = (ImageLoaderView) layout.findViewById(R.id.card_image);
                DefaultImageDrawable defaultImg = new DefaultImageDrawable(mContext);
                // The same placeholder drawable covers loading, failure and an empty URL.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageForEmptyUri(defaultImg)
                        .showImageOnFail(defaultImg)
                        .showImageOnLoading(defaultImg)
                        .build();
                cardImage.setOptions(options);
                cardImage.setImageUrl(advData.getImageUrl());

                ViewGroup fbHeader = (ViewGroup) layout.findViewById(R.id.fb_header);
                ViewGroup internalHeader = (ViewGroup) layout.findViewById(R.id.internal_header);


                // Fake ads hide the card label and the fb header and show only the internal
                // header.
                layout.findViewById(R.id.card_label).setVisibility(View.GONE);
                fbHeader.setVisibility(View.GONE);
                internalHeader.setVisibility(View.VISIBLE);

                TextView txtName = (TextView) layout.findViewById(R.id.internal_name);
                // Title and description views are hidden when their text is empty, so no blank
                // rows show.
                if (!TextUtils.isEmpty(advData.getTitle())) {
                    txtName.setVisibility(View.VISIBLE);
                    txtName.setText(advData.getTitle());
                } else {
                    txtName.setVisibility(View.GONE);
                }

                TextView txtDesc = (TextView) layout.findViewById(R.id.internal_desc);
                if (!TextUtils.isEmpty(advData.getDesc())) {
                    txtDesc.setVisibility(View.VISIBLE);
                    txtDesc.setText(advData.getDesc());
                } else {
                    txtDesc.setVisibility(View.GONE);
                }

                // Interaction is registered on the whole card before it is added to the pager.
                advData.registerViewForInteraction(layout);
                container.addView(layout);
            } else if (advData.isAdvContainsView()) {
                // The wrapper, not the inflated layout, is added and returned, so destroyItem
                // later removes the wrapper.
                View view = advData.wrapView(layout);
                container.addView(view);
                return view;
            } else {
                FrameLayout adView = new FrameLayout(mContext);
                // The empty frame is added to the container before showAdv fills it.
                container.addView(adView);
                advData.showAdv(mContext, adView);
                return adView;
            }
            // Only the fake-ad branch reaches this point.
            return layout;

        } else {
            advData.showAdv(mContext, container);
            // Whatever getAdView returns is used as the page object, so it must be the view
            // showAdv put into the container, or destroyItem will not remove the right view.
            return advData.getAdView();
        }
    }
}
