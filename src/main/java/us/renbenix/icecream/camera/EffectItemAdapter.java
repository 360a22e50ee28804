/*
 * Feeds effect items into a RecyclerView, each row showing a preview image loaded from a local
 * file, a name and a selection line. The row type depends only on position and sets the row's
 * start and end margins when its view is created. The float flag and the base class's current item
 * set colours and line visibility on every bind. Tapping a row passes its item to setCurItem in
 * the base class.
 */
package us.renbenix.icecream.camera;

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

public class EffectItemAdapter extends BaseSingleSelectRecyclerListAdapter<EffectItem, EffectItemAdapter.Holder> {
    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    private static final int VIEW_TYPE_NORMAL = 0;

    /**
     * Chooses between the float palette (white text, camera selection drawable) and the black-text
     * palette. setFloatState rebinds every row, so a change shows at once.
     */
    private boolean mIsFloat;

    public void setFloatState(boolean isFloat) {
        mIsFloat = isFloat;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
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
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vw_effect_item_camera, parent, false);

        // Margins are set only here, when the view is created. RecyclerView reuses a holder only
        // for the same view type, so a FIRST row's start margin stays with FIRST rows.
        if (VIEW_TYPE_FIRST == viewType) {
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                UIUtils.setMarginStart((ViewGroup.MarginLayoutParams) itemView.getLayoutParams(),
                        context.getResources().getDimensionPixelOffset(R.dimen.effect_item_width_camera));
            }
        } else if (VIEW_TYPE_LAST == viewType) {
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                UIUtils.setMarginEnd((ViewGroup.MarginLayoutParams) itemView.getLayoutParams(),
                        UIUtils.dp2px(2.0F));
            }
        } else {
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                UIUtils.setMarginStart((ViewGroup.MarginLayoutParams) itemView.getLayoutParams(),
                        0);
                UIUtils.setMarginEnd((ViewGroup.MarginLayoutParams) itemView.getLayoutParams(),
                        0);
            }
        }

        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final EffectItem item = getItem(position);

        Context context = holder.image.getContext();
        holder.image.setDefaultImage(item.getDefImgRes());
        // The item's image path is wrapped as a file-scheme URI for the image loader, after the
        // default image resource is set.
        holder.image.setImageUrl(ImageDownloader.Scheme.FILE.wrap(item.getImgPath(context)));
        holder.name.setText(item.nameRes);

        if (mIsFloat) {
            holder.selectLine.setBackgroundResource(R.drawable.shape_effect_select_camera);
        } else {
            holder.selectLine.setBackgroundResource(R.drawable.shape_effect_select_pic_preview);
        }

        // Selection is tested by reference equality with the base class's current item. Unselected
        // text uses alpha 0xB2, which is 178 of 255, or about 70 percent opacity, over the same
        // white or black as a selected row.
        if (getCurItem() == item) {
            if (mIsFloat) {
                holder.name.setTextColor(0xFFFFFFFF);
            } else {
                holder.name.setTextColor(0xFF000000);
            }
            holder.selectLine.setVisibility(View.VISIBLE);
        } else {
            if (mIsFloat) {
                holder.name.setTextColor(0xB2FFFFFF);
            } else {
                holder.name.setTextColor(0xB2000000);
            }
            holder.selectLine.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind, so it captures the item now at this position rather
        // than one bound earlier to a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurItem(item);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.effect_image) ImageLoaderView image;
        @BindView(R.id.effect_name) TextView name;
        @BindView(R.id.selected_line) View selectLine;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
