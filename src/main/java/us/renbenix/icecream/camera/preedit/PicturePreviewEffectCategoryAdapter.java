/*
 * Adapter that lists effect categories as tiles with single selection, relying on the base
 * adapter's getCurItem and setCurItem. The view type comes only from the position and sets the
 * edge margins when a holder is created. Binding picks a cover image, a selection line, a "new"
 * badge and a VIP badge. The first click on a new category clears its badge and stores that in
 * TinyPref.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.ui.BaseSingleSelectRecyclerListAdapter;
import us.renbenix.common.util.UIUtils;
import us.renbenix.effect.EffectCategory;
import us.renbenix.effecttable.EffectTable;
import us.renbenix.icecream.R;

public class PicturePreviewEffectCategoryAdapter extends BaseSingleSelectRecyclerListAdapter<EffectCategory, PicturePreviewEffectCategoryAdapter.Holder> {

    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    private static final int VIEW_TYPE_NORMAL = 0;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-item list gets FIRST and never LAST. With five
        // items, 0 is FIRST, 4 is LAST and 1 to 3 are NORMAL.
        if (position == 0) {
            return VIEW_TYPE_FIRST;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_LAST;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Margins are set only when the holder is created. Recycling reuses holders of the same
        // view type, so a FIRST holder keeps its 10dp start margin, and NORMAL explicitly zeroes
        // both margins to override the layout's own.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_effect_category_pic_preview, parent, false);
        if (VIEW_TYPE_FIRST == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                UIUtils.setMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams(), UIUtils.dp2px(10));
            }
        } else if (VIEW_TYPE_LAST == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                UIUtils.setMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams(), UIUtils.dp2px(2));
            }
        } else {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                UIUtils.setMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams(), 0);
                UIUtils.setMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams(), 0);
            }
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final EffectCategory category = getItem(position);
        // A cover file path is loaded through the image loader with imgRes as the placeholder.
        // Without a path, any pending load on this recycled view is cancelled first, so an older
        // request cannot overwrite the resource image.
        if (!TextUtils.isEmpty(category.getCoverImagePath())) {
            holder.image.setDefaultImage(category.imgRes);
            holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(category.getCoverImagePath()));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(category.imgRes);
        }
        holder.name.setText(category.nameRes);
        // Selection is compared by reference with the base adapter's current item.
        if (getCurItem() == category) {
            holder.selectLine.setVisibility(View.VISIBLE);

        } else {
            holder.selectLine.setVisibility(View.INVISIBLE);
        }
        if (category.isNew()) {
            holder.newFlag.setVisibility(View.VISIBLE);
        } else {
            holder.newFlag.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click while the badge is visible clears it, updates the category and
                // stores false under a key built from the category key; later clicks skip straight
                // to selection.
                if (holder.newFlag.getVisibility() == View.VISIBLE) {
                    holder.newFlag.setVisibility(View.GONE);
                    category.setIsNew(false);
                    TinyPref.getInstance().putBoolean("KEY_EFFECT_CATEGORY_NEW_" + category.key, false);
                }
                PicturePreviewEffectCategoryAdapter.this.setCurItem(category);
            }
        });

        // The VIP badge follows EffectTable's check on the category key and is shown or gone on
        // every bind.
        if (EffectTable.isVipFilter(category.key)) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }

    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.effect_image)
        ImageLoaderView image ;
        @BindView(R.id.effect_name)
        TextView name;
        @BindView(R.id.selected_line)
        View selectLine;
        @BindView(R.id.new_effect_flag)
        View newFlag;
        @BindView(R.id.vip)
        View vip;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
