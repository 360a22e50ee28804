/*
 * Supplies ListView rows for a list of IAdvData. Rows come in two types: type 1 for ads that wrap
 * their own view, which never reuse a recycled view, and type 0 for inflated cards backed by a
 * ButterKnife ViewHolder. Ads that support lazy loading first show placeholders, then start a load
 * whose callback is posted to the main thread. That callback binds only if the row still belongs
 * to the same ad, which it checks through a hash code stored as the card image's tag. bindNormal
 * either fills the card from the ad's image, icon, title and description, or lets the ad draw into
 * the row itself.
 */
package us.renbenix.icecream.adv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.widget.FixedRateRelativeLayout;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.ui.drawable.DefaultImageDrawable;
import us.renbenix.lite.adv.data.AdvLoadSupportData;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;

public class AdvListAdapter extends BaseAdapter {

    List<IAdvData> mAdvList = new ArrayList<>();
    Context mContext;
    /**
     * When false, the first row gets no top margin; every other row always gets 20dp.
     */
    boolean mIsTopLeftSpace = true;
    
    /**
     * Built on the main looper so load callbacks from any thread update the views on the UI
     * thread.
     */
    private WeakHandler mUiHandler;

    public AdvListAdapter(Context context) {
        mUiHandler = new WeakHandler(Looper.getMainLooper());
        mContext = context;
    }

    /**
     * A null list leaves the adapter empty, and the copy means later changes to the caller's list
     * do not reach the adapter.
     */
    public void setList(List<IAdvData> list) {
        mAdvList.clear();
        if (list != null) {
            mAdvList.addAll(list);
        }
    }

    /**
     * Nulls are ignored; a new item pushes every existing row down one position.
     */
    public void addItemToFront(IAdvData data) {
        if (data != null) {
            mAdvList.add(0, data);
        }
    }

    public void setTopLeftSpace(boolean isTopLeftSpace) {
        mIsTopLeftSpace = isTopLeftSpace;
    }

    @Override
    public int getCount() {
        return mAdvList.size();
    }

    @Override
    public IAdvData getItem(int position) {
        if (position >= 0 && position < mAdvList.size()) {
            return mAdvList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        IAdvData advData = getItem(position);
        if (advData != null && advData.isAdvContainsView()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type by default, so this gives two, matching types 0 and 1.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Type 1 rows never reuse a recycled view, and a recycled view whose tag is not a
        // ViewHolder is dropped, for example one whose tag bindNormal set to null.
        if (getItemViewType(position) == 1 || (convertView != null && !(convertView.getTag() instanceof ViewHolder))) {
            convertView = null;
        }

        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row gets its layout params from the list when it
            // is attached.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_adv_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the top margin
        if (holder.container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Example: with mIsTopLeftSpace false, row 0 gets a top margin of 0 and row 1 gets
            // dp2px(20).
            if (position == 0 && !mIsTopLeftSpace) {
                ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).topMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.container.getLayoutParams()).topMargin = UIUtils.dp2px(20);
            }
        }

        final IAdvData ad = getItem(position);
        Drawable defaultImageDrawable = new DefaultImageDrawable(mContext);
        // A lazily loaded ad that has no data yet gets placeholders until its load finishes.
        if (ad instanceof AdvLoadSupportData && !((AdvLoadSupportData) ad).isDataLoaded()) {
            // Stores the ad's hash so the load callback can tell whether this holder has since
            // been given another ad.
            holder.cardImage.setTag(ad.hashCode());
            // Cancels any pending image loads so an image meant for an earlier ad cannot land in
            // the reused views.
            ImageLoader.getInstance().cancelDisplayTask(holder.cardImage);
            holder.cardImage.setImageDrawable(defaultImageDrawable);
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setVisibility(View.GONE);
            holder.name.setText("");
            holder.desc.setText("");
            ((AdvLoadSupportData) ad).load(mContext, new IAdvLoadListener() {
                @Override
                public void onAdLoaded(IAdvData advData) {
                    // The load callback may arrive on any thread, so binding is posted to the main
                    // thread.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the row was recycled for ad B while ad A was loading, the tag now
                            // holds B's hash, or null after bindNormal, so A's result is dropped.
                            if (holder.cardImage.getTag() != null && holder.cardImage.getTag().equals(ad.hashCode()) && !ad.isAdvContainsView()) {
                                bindNormal(holder,defaultImageDrawable,ad,parent);
                                ad.registerViewForInteraction(holder.container);
                            }
                        }
                    });
                }

                @Override
                public void onAdClicked(IAdvData advData) {
                }

                @Override
                public void onError(IAdvError advError) {
                }
            });
            // Returns the placeholder row; the callback above binds it later.
            return convertView;
        } else {
            bindNormal(holder,defaultImageDrawable,ad,parent);
        }

        if (ad.isAdvContainsView()) {
            View view = ad.wrapView(holder.itemView);
            return view;
        } else {
            ad.registerViewForInteraction(holder.container);
        }
        return convertView;
    }

    private void bindNormal(ViewHolder holder,Drawable defaultImg,IAdvData advData,ViewGroup parent) {
        if (!advData.isBindViewSelf()) {
            holder.itemView.setTag(null);
            ((ViewGroup) holder.itemView).removeAllViews();
            advData.showAdv(mContext, (ViewGroup) holder.itemView);
            return;
        }
        // Clearing the tag also makes any pending load callback for this holder fail its hash
        // check.
        holder.cardImage.setTag(null);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg)
                .showImageOnLoading(defaultImg)
                .build();
        holder.cardImage.setOptions(options);
        holder.cardImage.setImageUrl(advData.getImageUrl());

        holder.icon.setVisibility(View.VISIBLE);
        // The icon uses a separate placeholder shape and rounded corners whose radius comes from a
        // dimension resource.
        DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.shape_default_image)
                .showImageOnFail(R.drawable.shape_default_image)
                .showImageOnLoading(R.drawable.shape_default_image)
                .displayer(new RoundedBitmapDisplayer(mContext.getResources().getDimensionPixelSize(R.dimen.default_icon_conner_radius)))
                .build();
        ImageLoader.getInstance().displayImage(advData.getIconUrl(), holder.icon, iconOptions);
        holder.name.setText(advData.getTitle());
        holder.desc.setText(advData.getDesc());
        // Fake ads hide the card label, and every other ad shows it.
        if (advData.isFakeAdv()) {
            holder.cardLabel.setVisibility(View.GONE);
        } else {
            holder.cardLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fields are filled by ButterKnife from the row layout and read again on every bind.
     */
    static class ViewHolder {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.card_image)
        ImageLoaderView cardImage;
        @BindView(R.id.card_label)
        ImageView cardLabel;
        @BindView(R.id.fb_image)
        FixedRateRelativeLayout fbImage;
        /**
         * Root view of the row; it has no binding and is set directly in the constructor.
         */
        View itemView;

        ViewHolder(View v) {
            itemView = v;
            ButterKnife.bind(this, v);
        }
    }
}
