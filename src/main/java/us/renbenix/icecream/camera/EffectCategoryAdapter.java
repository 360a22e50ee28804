/*
 * Feeds a horizontal list of effect categories, one row view per category. The first and last rows
 * get different margins through the view type. Binding shows a cover image loaded from a file when
 * the category has one, otherwise its bundled image. It also shows the name and a selection line,
 * with the selected row at full opacity. A tap makes the row's category the current item in the
 * single-select base adapter.
 */
package us.renbenix.icecream.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.BaseSingleSelectRecyclerListAdapter;
import us.renbenix.common.util.UIUtils;
import us.renbenix.effect.EffectCategory;
import us.renbenix.icecream.R;

/**
 * The camera's strip of effect categories, with a single selected one. Like EffectItemAdapter,
 * the float state picks white text over the preview and black text otherwise.
 */
public class EffectCategoryAdapter extends BaseSingleSelectRecyclerListAdapter<EffectCategory, EffectCategoryAdapter.Holder> {
    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    private static final int VIEW_TYPE_NORMAL = 0;

    /**
     * Changed through setFloatState, which rebinds every row.
     */
    private boolean mIsFloat;

    public void setFloatState(boolean isFloat) {
        mIsFloat = isFloat;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always FIRST, so a one-item list never gets LAST.
        if (position == 0) {
            return VIEW_TYPE_FIRST;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_LAST;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vw_effect_category_camera, parent, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // First rows get a 10dp start margin and last rows a 2dp end margin; other rows have both
        // margins reset to 0.
        if (VIEW_TYPE_FIRST == viewType) {
            UIUtils.setMarginStart(params, UIUtils.dp2px(10));
        } else if (VIEW_TYPE_LAST == viewType) {
            UIUtils.setMarginEnd(params, UIUtils.dp2px(2));
        } else {
            UIUtils.setMarginStart(params, 0);
            UIUtils.setMarginEnd(params, 0);
        }
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final EffectCategory category = getItem(position);
        // A non-empty cover path loads from the file, with the bundled image as the default.
        if (!TextUtils.isEmpty(category.getCoverImagePath())) {
            holder.image.setDefaultImage(category.imgRes);
            holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(category.getCoverImagePath()));
        } else {
            // Otherwise any load still pending on this recycled view is cancelled, so a late image
            // cannot replace the bundled one.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(category.imgRes);
        }
        holder.name.setText(category.nameRes);
        // The selection line's drawable also follows the float state.
        holder.selectLine.setBackgroundResource(mIsFloat ? R.drawable.shape_effect_select_camera
                : R.drawable.shape_effect_select_pic_preview);
        // An identity comparison with the base adapter's current item.
        if (getCurItem() == category) {
            holder.name.setTextColor(mIsFloat ? 0xFFFFFFFF : 0xFF000000);
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            // Unselected names use 0xB2 alpha, about 70% opaque.
            holder.name.setTextColor(mIsFloat ? 0xB2FFFFFF : 0xB2000000);
            holder.selectLine.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures this binding's category rather than the position.
                setCurItem(category);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageLoaderView image;
        final TextView name;
        final View selectLine;

        Holder(View itemView) {
            super(itemView);
            image = (ImageLoaderView) itemView.findViewById(R.id.effect_image);
            name = (TextView) itemView.findViewById(R.id.effect_name);
            selectLine = itemView.findViewById(R.id.selected_line);
        }
    }
}
