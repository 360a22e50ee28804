/*
 * Shows watermark entries in a list where only one is current at a time; the base single-select
 * adapter keeps that choice. Each bound row draws its entry's background and icon and shows the
 * underline only for the current entry. A tap hands the entry to setCurItem.
 */
package us.renbenix.icecream.camera.preedit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import us.renbenix.common.ui.BaseSingleSelectRecyclerListAdapter;
import us.renbenix.icecream.R;

/**
 * The watermark strip. Position 0 is the "none" entry (view type 0); the others are watermarks
 * (view type 1). A tap makes the item current.
 */
public class WaterMarkAdapter extends BaseSingleSelectRecyclerListAdapter<WaterMark, WaterMarkAdapter.Holder> {

    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_WATER_MARK = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the position sets the type, so whatever entry sits first is treated as the none
        // entry.
        return position == 0 ? VIEW_TYPE_NONE : VIEW_TYPE_WATER_MARK;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout and the type is not read here, so rows differ
        // only in the data bound to them.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_water_mark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final WaterMark waterMark = getItem(position);
        holder.image.setBackgroundResource(waterMark.bgResource);
        holder.image.setImageResource(waterMark.imageResource);
        // This is a reference comparison: the underline shows only for the same object that is
        // held as current.
        holder.selectLine.setVisibility(getCurItem() == waterMark ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind so that a recycled row taps through to the entry
        // it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterMarkAdapter.this.setCurItem(waterMark);
            }
        });
    }

    /**
     * Looks up the two child views once, when the row is created, so binding does not search the
     * layout each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selectLine;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.water_mark_image);
            selectLine = itemView.findViewById(R.id.selected_line);
        }
    }
}
