/*
 * Adapter that lists the effect items of one category as image-and-name tiles with single
 * selection through the base adapter. Edge margins depend on the view type chosen from the
 * position. Binding loads each item's image from a file path and marks the current item with dark
 * text and a visible line, and a click makes that item current.
 */
package us.renbenix.icecream.camera.preedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.common.ui.BaseSingleSelectRecyclerListAdapter;
import us.renbenix.common.util.UIUtils;
import us.renbenix.effect.EffectItem;
import us.renbenix.icecream.R;

public class PicturePreviewEffectItemAdapter extends BaseSingleSelectRecyclerListAdapter<EffectItem, PicturePreviewEffectItemAdapter.Holder> {

    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    private static final int VIEW_TYPE_NORMAL = 0;

    @Override
    public int getItemViewType(int position) {
        // Position 0 wins, so a single item is FIRST. With three items, 0 is FIRST, 2 is LAST and
        // 1 is NORMAL.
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
        Context context = parent.getContext();
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vw_effect_item_pic_preview, parent, false);
        if (VIEW_TYPE_FIRST == viewType) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The first tile's start margin equals the effect_item_width_pic_preview
                // dimension, which leaves a gap one tile width wide before it; the last tile gets
                // 2dp at its end.
                UIUtils.setMarginStart((ViewGroup.MarginLayoutParams) view.getLayoutParams(), context.getResources().getDimensionPixelOffset(R.dimen.effect_item_width_pic_preview));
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
    public void onBindViewHolder(Holder holder, int position) {
        final EffectItem item = getItem(position);
        Context context = holder.image.getContext();
        holder.image.setDefaultImage(item.getDefImgRes());
        // The image always comes from the item's file path for this context, with the item's
        // default resource shown until it loads.
        holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(item.getImgPath(context)));
        holder.name.setText(item.nameRes);
        if (getCurItem() == item) {
            // Opaque black for the selected name. Unselected names use alpha 0xB2 (178 of 255,
            // about 70%).
            holder.name.setTextColor(0xFF000000);
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(0xB2000000);
            holder.selectLine.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection goes through the base adapter; the item is captured as final so each
                // click selects the item bound at that time.
                PicturePreviewEffectItemAdapter.this.setCurItem(item);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.effect_image)
        ImageLoaderView image ;
        @BindView(R.id.effect_name)
        TextView name;
        @BindView(R.id.selected_line)
        View selectLine;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
